package com.cybenia.adapter.saveable

/**
 * Saves lists of models through one [ModelSaver].
 */
class ListModelSaver<T>(val modelSaver: ModelSaver<T>)
