// Stand-in for React Native's ReactApplicationContext: the application's context with the native
// modules of the React instance; callNativeMethod plays the JS bridge, handing in a Promise.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class ReactApplicationContext extends ContextWrapper {

    private final List<NativeModule> mNativeModules = new ArrayList<>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void addNativeModules(List<NativeModule> modules) {
        mNativeModules.addAll(modules);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : mNativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public NativeModule getNativeModule(String moduleName) {
        for (NativeModule module : mNativeModules) {
            if (module.getName().equals(moduleName)) {
                return module;
            }
        }
        return null;
    }

    public CompletableFuture<Object> callNativeMethod(String moduleName, String methodName, Object... args)
            throws ReflectiveOperationException {
        NativeModule module = getNativeModule(moduleName);
        if (module == null) {
            throw new ClassNotFoundException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                CompletableFuture<Object> result = new CompletableFuture<>();
                Object[] callArgs = Arrays.copyOf(args, args.length + 1);
                callArgs[args.length] = new Promise() {
                    @Override
                    public void resolve(Object value) {
                        result.complete(value);
                    }

                    @Override
                    public void reject(Throwable throwable) {
                        result.completeExceptionally(throwable);
                    }
                };
                method.invoke(module, callArgs);
                return result;
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }
}
