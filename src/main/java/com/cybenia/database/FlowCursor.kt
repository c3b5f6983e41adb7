package com.cybenia.database

import android.database.Cursor
import android.database.CursorWrapper

/**
 * The cursor of a query's rows.
 */
class FlowCursor(cursor: Cursor) : CursorWrapper(cursor)
