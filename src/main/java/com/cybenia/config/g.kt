package com.cybenia.config

import com.cybenia.adapter.queriable.ListModelLoader
import com.cybenia.adapter.queriable.SingleModelLoader
import com.cybenia.adapter.saveable.ModelSaver

/**
 * Configuration of one table: loaders and saver that replace the adapter's defaults when set.
 */
class g<T>(
    private val listModelLoader: ListModelLoader<T>? = null,
    private val modelSaver: ModelSaver<T>? = null,
    private val singleModelLoader: SingleModelLoader<T>? = null
) {
    fun a(): ListModelLoader<T>? = listModelLoader

    fun b(): ModelSaver<T>? = modelSaver

    fun c(): SingleModelLoader<T>? = singleModelLoader
}
