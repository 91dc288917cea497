/*
 * Holds one instant in three matching forms: seconds since the epoch, a Date, and a string in the
 * "yyyy-MM-dd HH:mm:ss" pattern. Whichever init method is called sets all three together. Input is
 * either epoch seconds or a date string, parsed with the built-in patterns or with a pattern the
 * caller supplies. The string form is always written back out with seconds. A failed parse only
 * logs, so the fields keep whatever values they had before.
 */
package com.syvitia.sdk.bean

import android.util.Log
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IGGEasternStandardTime : Serializable {

    var timestamp: Long? = null
        private set

    var dateValue: Date? = null
        private set

    var stringValue: String? = null
        private set

    fun initWithTimestampOfSecond(timestamp: Long) {
        this.timestamp = timestamp
        // Date expects milliseconds, so the seconds are scaled by 1000, for example 60 becomes
        // 60000 ms.
        val date = Date(timestamp * 1000)
        this.dateValue = date
        this.stringValue = DATE_FORMAT_WITH_SECOND.format(date)
    }

    fun initFromString(dateStr: String) {
        val date = parseDate(dateStr)
        // A null date means neither pattern matched, and all fields keep their previous values.
        if (date != null) {
            this.timestamp = toUnixSeconds(date)
            this.dateValue = date
            this.stringValue = DATE_FORMAT_WITH_SECOND.format(date)
        }
    }

    fun initFromString(dateStr: String, dateFormatStr: String) {
        try {
            val date: Date = SimpleDateFormat(dateFormatStr, Locale.US).parse(dateStr)
            this.timestamp = toUnixSeconds(date)
            this.dateValue = date
            this.stringValue = DATE_FORMAT_WITH_SECOND.format(date)
        } catch (e: ParseException) {
            Log.e(TAG, "Please checking date format is $dateFormatStr.", e)
        } catch (e: Exception) {
            // Also catches errors from building the formatter itself, such as the
            // IllegalArgumentException an invalid pattern throws.
            Log.e(TAG, "Please checking $dateFormatStr is valid.", e)
        }

    }

    override fun toString(): String {
        return "IGGEasternStandardTime(timestamp=$timestamp, dateValue=$dateValue, stringValue=$stringValue)"
    }

    private fun parseDate(s: String): Date? {
        try {
            // Tries the pattern with seconds first. "2020-01-01 12:00" fails it for lack of ":ss",
            // then matches the minute-only pattern.
            return DATE_FORMAT_WITH_SECOND.parse(s)
        } catch (e: ParseException) {
            try {
                return DATE_FORMAT_WITHOUT_SECOND.parse(s)
            } catch (e2: ParseException) {
                Log.e(TAG, "Please checking date format is $FORMAT_WITH_SECOND or $FORMAT_WITHOUT_SECOND.", e2)

            }

            return null
        }

    }

    private fun toUnixSeconds(date: Date): Long {
        // Integer division drops the milliseconds, for example 1999 ms becomes 1 s.
        return date.time / 1000
    }

    companion object {

        val TAG = "IGGEasternStandardTime"

        /**
         * Date format - 1970-01-01 12:00:00
         */
        val FORMAT_WITH_SECOND = "yyyy-MM-dd HH:mm:ss"

        /**
         * Date format - 1970-01-01 12:00
         */
        val FORMAT_WITHOUT_SECOND = "yyyy-MM-dd HH:mm"

        val DATE_FORMAT_WITH_SECOND = SimpleDateFormat(FORMAT_WITH_SECOND, Locale.US)

        val DATE_FORMAT_WITHOUT_SECOND = SimpleDateFormat(FORMAT_WITHOUT_SECOND, Locale.US)
    }
}
