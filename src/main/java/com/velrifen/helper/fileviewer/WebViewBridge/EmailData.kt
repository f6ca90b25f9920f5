package com.velrifen.helper.fileviewer.WebViewBridge

/** The e-mail a zipped HTML page asks the app to write, as the bridge's JSON {subject, body}. */
data class EmailData(val subject: String?, val body: String?)
