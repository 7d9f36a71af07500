package net.minecraft;

/** Stand-in for the game's click (class_11909): where, in scaled coordinates, and which input. */
public record class_11909(double comp_4798, double comp_4799, class_11910 input) {
    public int method_74245() {
        return input.comp_4801();
    }
}
