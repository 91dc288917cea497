package com.syvitia.sdk.apprating.error

/**
 * Error codes are strings, so callers must compare them as text.
 */
interface IGGAppRatingErrorCode {
	companion object {
		/**
		 * Unknown error code
		 */
		val APPRATING_ERROR_FOR_UNKNOW = "310101"
		/**
		 * System network error code
		 */
		val APPRATING_ERROR_FOR_SYSTEM_NETWORK = "310102"
		/**
		 * Remote data error code
		 */
		val APPRATING_ERROR_FOR_REMOTE_DATA = "310103"
	}
}
