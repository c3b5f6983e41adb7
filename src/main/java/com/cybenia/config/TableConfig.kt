package com.cybenia.config

import com.cybenia.adapter.queriable.ListModelLoader
import com.cybenia.adapter.queriable.SingleModelLoader
import com.cybenia.adapter.saveable.ModelSaver

/**
 * Configuration of one table: loaders and saver that replace the adapter's defaults when set.
 */
class TableConfig<T>(
    private val listModelLoader: ListModelLoader<T>? = null,
    private val modelSaver: ModelSaver<T>? = null,
    private val singleModelLoader: SingleModelLoader<T>? = null
) {
    fun listModelLoader(): ListModelLoader<T>? = listModelLoader

    fun modelSaver(): ModelSaver<T>? = modelSaver

    fun singleModelLoader(): SingleModelLoader<T>? = singleModelLoader
}
