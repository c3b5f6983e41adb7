package sql.callback

import com.cybenia.database.i

/**
 * All three hooks are abstract; implementers must supply every one.
 */
interface TransactionCallback {

    fun onStart()

    fun onResult(result: i)

    fun onFinish()
}
