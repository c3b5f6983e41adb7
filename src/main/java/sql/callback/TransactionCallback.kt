/*
 * Listener with start, finish and TransactionResult hooks for a transaction.
 */
package sql.callback

import com.cybenia.database.TransactionResult

interface TransactionCallback {

    fun onStart()

    fun onResult(result: TransactionResult)

    fun onFinish()
}
