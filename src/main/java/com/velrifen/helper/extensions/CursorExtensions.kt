package com.velrifen.helper.extensions

import android.database.Cursor
import kotlin.sequences.Sequence
import kotlin.sequences.generateSequence

// Yields the cursor once per remaining row until moveToNext() fails
fun Cursor.mapUntilComplete(): Sequence<Cursor> =
    generateSequence{ if(moveToNext()) this else null}
