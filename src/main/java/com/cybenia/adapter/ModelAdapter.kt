package com.cybenia.adapter

import com.cybenia.adapter.saveable.ListModelSaver
import com.cybenia.adapter.saveable.ModelSaver
import com.cybenia.config.DatabaseDefinition
import com.cybenia.database.DatabaseStatement
import com.cybenia.database.DatabaseWrapper

/**
 * Description: This is the [ModelAdapter] class that handles an object in the database.
 * It provides extra functionality on querying.
 */

abstract class ModelAdapter<T>(databaseDefinition: DatabaseDefinition)
    : BaseQueryAdapter<T>(databaseDefinition) , ModelStatements<T>{


    /**
     * The underlying [ModelSaver] for this adapter.
     */
    private var modelSaver: ModelSaver<T>? = null

    /**
     * Built once, from the saver current at first use; a later setModelSaver does not rebuild it.
     */
    private val listModelSaver: ListModelSaver<T> by lazy {
        createListModelSaver()
    }

    abstract val tableName: String

    /**
     * The insert SQL statement
     *
     * @return The query that inserts the object to the DB.
     */
    protected abstract fun getInsertQuery(): String

    /**
     * @return The UPDATE query for this [T]
     */
    protected abstract fun getUpdateQuery(): String

    /**
     * @return The DELETE query for this [T]
     */
    protected abstract fun getDeleteQuery(): String

    /**
     * Initialisers run in source order after the base constructor, so the table config is already
     * set here. This block must stay below the modelSaver declaration, or its null initialiser
     * would erase the saver assigned here. A saver from the config is bound to this adapter and
     * takes the place of createModelSaver().
     */
    init {
        val saver = getTableConfig()?.modelSaver()
        saver?.setModelAdapter(this)
        modelSaver = saver
    }



    /**
     * Compiles the insert query into an [DatabaseStatement]
     *
     * @param databaseWrapper The DB to compile it in.
     * @return An insertion query
     */
    fun compileInsert(databaseWrapper: DatabaseWrapper): DatabaseStatement {
        // Compiles a new statement on every call; nothing is cached here.
        return databaseWrapper.compileStatement(getInsertQuery())
    }

    /**
     * Compiles the update query into an [DatabaseStatement]
     *
     * @param databaseWrapper The DB to compile it in.
     * @return An update query
     */
    fun compileUpdate(databaseWrapper: DatabaseWrapper): DatabaseStatement {
        return databaseWrapper.compileStatement(getUpdateQuery())
    }

    /**
     * Compiles the delete query into an [DatabaseStatement]
     *
     * @param databaseWrapper The DB to compile it in.
     * @return A delete query
     */
    fun compileDelete(databaseWrapper: DatabaseWrapper): DatabaseStatement {
        return databaseWrapper.compileStatement(getDeleteQuery())
    }

    /**
     * Saves the model into the DB.
     *
     * @param model           The model to save
     * @param databaseWrapper The database to save it into.
     * @return true if save was successful.
     */
    open fun save(model: T, databaseWrapper: DatabaseWrapper): Boolean {
        // Goes through getModelSaver(), so a saver is created and bound on demand if none exists.
        return getModelSaver().save(model, databaseWrapper)
    }

    /**
     * Runs the insert query into the DB.
     *
     * @param model           The model to insert
     * @param databaseWrapper The database to insert it into.
     * @return true if insert was successful.
     */
    open fun insert(model: T, databaseWrapper: DatabaseWrapper) : Boolean {
        // Goes through getModelSaver(), so a saver is created and bound on demand if none exists.
        return getModelSaver().insert(model, databaseWrapper)
    }

    /**
     * Runs the update query into the DB.
     *
     * @param model    The model to update
     * @param wrapper The database to update it into.
     * @return true if update was successful.
     */
    open fun update(model:T, wrapper:DatabaseWrapper): Boolean {
        // Goes through getModelSaver(), so a saver is created and bound on demand if none exists.
        return getModelSaver().update(model, wrapper)
    }

    /**
     * 是将 [ListModelSaver] 返回， 这样我们就可以根据需要覆盖 data API 方法。
     * @return A new [ListModelSaver] instance this [ModelAdapter].
     */
    protected open fun createListModelSaver(): ListModelSaver<T> {
        return ListModelSaver(getModelSaver())
    }

    /**
     * 是将 [ModelSaver] 返回， 这样我们就可以根据需要覆盖 save/update/insert method 。
     * @return A new [ModelSaver] instance this [ModelAdapter].
     */
    protected open fun createModelSaver(): ModelSaver<T> {
        return ModelSaver()
    }

    /**
     * 返回一个延迟为 [ModelSaver] 这与 [.createModelSaver].
     */
    fun getModelSaver(): ModelSaver<T>{
        var saver = modelSaver
        if (saver == null) {
            // The new saver is bound to this adapter before it is cached, so callers never receive
            // an unbound saver.
            saver = createModelSaver()
            saver.setModelAdapter(this)
            modelSaver = saver
        }

        return saver
    }


    /**
     * Binds the replacement to this adapter. A list saver that was already created keeps the
     * earlier saver.
     */
    fun setModelSaver(value: ModelSaver<T>){
        modelSaver = value
        value.setModelAdapter(this)
    }

    /**
     * Hook for the ID assigned to the model after an insertion; does nothing by default.
     *
     * @param model The model to insert into
     * @param id    The ID to insert in
     */
    open fun onInsertId(model:T, id: Number){

    }

    /**
     * Empty by default; override to run code around a save.
     */
    open fun beforeSave(model: T, wrapper: DatabaseWrapper){

    }
    open fun afterSave(model: T, wrapper: DatabaseWrapper){

    }

    /**
     * Whether statements may be cached; `true` by default.
     */
    open val isStatementCacheable = true
}
