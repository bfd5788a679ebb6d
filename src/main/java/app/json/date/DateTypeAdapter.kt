package app.json.date

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.JavaVersion
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import kotlin.jvm.internal.f_2
import w7.DateParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.text.DateFormat
import java.text.ParseException
import java.text.ParsePosition
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Adapter for Java [Date]. Although this class appears stateless, it is not.
 * DateFormat captures its time zone and locale when it is created, which gives
 * this class state. DateFormat isn't thread safe either, so this class has
 * to synchronize its read and write methods.
 */
class DateTypeAdapter : TypeAdapter<Date>() {
    /**
     * Order matters: write uses only the first entry, and parsing tries the entries in order.
     */
    val formats = ArrayList<DateFormat>()

    companion object {
        @JvmField
        val FACTORY = object : TypeAdapterFactory {
            override fun <T> create(gson: Gson?, typeToken: TypeToken<T>?): TypeAdapter<T>? {
                val rawType = typeToken!!.rawType
                // Returning null for any other type lets Gson consult its next factory.
                return if (rawType == Date::class.java) DateTypeAdapter() as TypeAdapter<T> else null
            }
        }
    }

    init {
        // The US format is added first, so written dates do not depend on the device locale.
        formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US))
        // Non-US locale.
        if (Locale.getDefault() != Locale.US) {
            formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT))
        }
        // Java 9+
        if (JavaVersion.a >= 9) {
            // This one is added last, so it is tried only after the locale formats fail.
            formats.add(f_2.c(DateFormat.DEFAULT, DateFormat.DEFAULT))
        }
    }

    override fun read(reader: JsonReader?): Date? {
        // A JSON null is consumed and returned as a null Date without parsing.
        if (reader!!.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null;
        }
        return deserializeToDate(reader.nextString())
    }

    override fun write(out: JsonWriter?, value: Date?) {
        synchronized(this) {
            if (value == null) {
                out!!.nullValue();
            } else {
                val dateString = formats[0].format(value)
                out!!.value(dateString)
            }
        }
    }

    /**
     * Returns the date for the given string (JSON date string).
     */
    private fun deserializeToDate(json: String): Date {
        synchronized(this) {
            for (format in formats) {
                try {
                    // The first format that parses wins; a ParseException moves on to the next
                    // format.
                    return format.parse(json)
                } catch (ignored: ParseException) {
                }
            }
            try {
                // This is the last resort, and its failure is rethrown with the raw string as the
                // message.
                return DateParser.parse(json, ParsePosition(0));
            } catch (e: ParseException) {
                throw JsonSyntaxException(json, e)
            }
        }
    }
}
