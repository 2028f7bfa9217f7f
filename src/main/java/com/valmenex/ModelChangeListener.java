package com.valmenex;

import com.onesignal.common.modeling.Model;
import com.onesignal.common.modeling.ModelChangedArgs;

import org.jetbrains.annotations.NotNull;

/**
 * Listener for changes to a model.
 */
public interface ModelChangeListener {
    /**
     * Called when a property of the model has changed.
     *
     * @param args  The arguments of the change.
     * @param path  The path of the property on the model that changed.
     */
    void onModelUpdated(@NotNull ModelChangedArgs args, @NotNull String path);

    /**
     * Called when a model has been replaced.
     *
     * @param args  The model that replaced the previous one.
     * @param path  The path on the model that changed.
     */
    void onModelReplaced(@NotNull Model args, @NotNull String path);
}
