/*
 * Unlike Mixin, which rewrites the target class itself, this weaves a Byte Buddy subclass. Only
 * objects made by create carry the mixins, and final or private methods cannot be hooked.
 */
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.description.annotation.AnnotationDescription;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy;
import net.bytebuddy.implementation.MethodCall;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;
import net.bytebuddy.implementation.bind.annotation.SuperCall;
import net.bytebuddy.matcher.ElementMatchers;
import net.bytebuddy.pool.TypePool;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stand-in for Mixin's transformer: builds a subclass of a target class that implements each
 * mixin interface's @Invoker methods by calling the named target method, and runs each
 * @Inject(at = @At("HEAD")) handler before the target method's body. No other kind of mixin.
 */
public final class MixinWeaver {
    private MixinWeaver() {
    }

    public static <T> T create(Class<T> target) {
        DynamicType.Builder<T> builder = new ByteBuddy().subclass(target);
        Map<String, HeadHook> heads = new LinkedHashMap<>();
        try {
            for (Class<?> mixin : mixinsOf(target)) {
                if (mixin.isInterface()) {
                    builder = builder.implement(mixin);
                    for (Method method : mixin.getMethods()) {
                        Invoker invoker = method.getAnnotation(Invoker.class);
                        if (invoker != null) {
                            // The target name is taken from value as given, whereas Mixin infers
                            // it from an invoke or call prefix when value is empty.
                            Method called = target.getMethod(invoker.value(), method.getParameterTypes());
                            builder = builder.method(ElementMatchers.is(method)).intercept(MethodCall.invoke(called).withAllArguments());
                        }
                    }
                    continue;
                }
                Object instance = mixin.getDeclaredConstructor().newInstance();
                for (Method method : mixin.getDeclaredMethods()) {
                    Inject inject = method.getAnnotation(Inject.class);
                    if (inject != null && Arrays.stream(inject.at()).allMatch(at -> at.value().equals("HEAD"))) {
                        method.setAccessible(true);
                        for (String name : inject.method()) {
                            heads.computeIfAbsent(name, key -> new HeadHook()).handlers.add(new Object[] {instance, method});
                        }
                    }
                }
            }
            for (Map.Entry<String, HeadHook> head : heads.entrySet()) {
                // Matched by name alone, so every overload gets the handlers, where Mixin can
                // narrow the match by descriptor.
                builder = builder.method(ElementMatchers.named(head.getKey())).intercept(MethodDelegation.to(head.getValue()));
            }
            return builder.make().load(target.getClassLoader(), ClassLoadingStrategy.Default.WRAPPER)
                    .getLoaded().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot weave " + target.getName(), exception);
        }
    }

    /** The mixin classes, of every config's "mixins" and "client" lists, whose @Mixin names the target. */
    private static List<Class<?>> mixinsOf(Class<?> target) throws ClassNotFoundException {
        List<Class<?>> mixins = new ArrayList<>();
        TypePool pool = TypePool.Default.of(target.getClassLoader());
        for (JsonObject config : FabricLoader.getInstance().mixinConfigs()) {
            for (String list : new String[] {"mixins", "client"}) {
                if (!config.has(list)) {
                    continue;
                }
                for (JsonElement name : config.getAsJsonArray(list)) {
                    String className = config.get("package").getAsString() + "." + name.getAsString();
                    // @Mixin is kept in the class file only, so it is read from there, not by reflection.
                    AnnotationDescription mixin = pool.describe(className).resolve().getDeclaredAnnotations().ofType(Mixin.class);
                    if (mixin != null && Arrays.asList(mixin.getValue("value").resolve(TypeDescription[].class)).contains(TypeDescription.ForLoadedType.of(target))) {
                        mixins.add(Class.forName(className));
                    }
                }
            }
        }
        return mixins;
    }

    /** Runs the HEAD handlers of one target method, each with a new CallbackInfo, then its body. */
    public static final class HeadHook {
        private final List<Object[]> handlers = new ArrayList<>();

        @RuntimeType
        public Object intercept(@Origin Method origin, @AllArguments Object[] arguments, @SuperCall Callable<?> body) throws Exception {
            for (Object[] handler : handlers) {
                Object[] withInfo = Arrays.copyOf(arguments, arguments.length + 1);
                // Every handler gets a CallbackInfo built as not cancellable, whatever its @Inject
                // says. It never gets a CallbackInfoReturnable, which Mixin passes when the method
                // returns a value.
                withInfo[arguments.length] = new CallbackInfo(origin.getName(), false);
                ((Method) handler[1]).invoke(handler[0], withInfo);
            }
            return body.call();
        }
    }
}
