/*
 * Sets the fields of bean objects from a JSONObject by reflection, matching field names to keys
 * and converting each value to the field's type. fillFields walks the class chain and asks convert
 * for each value; convert recurses through element and bean for lists and nested beans, and bean
 * fills each new object with fillFields in turn. A value that cannot be converted leaves the field
 * as it was. The array helpers differ in how they treat elements that are not objects: some pass
 * them as null, some skip them, and some pass them raw.
 */
package app.recycler

import app.consumer.ValueCallback2
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

/**
 * Base of the JSON beans: their fields take the values of the same-named keys. The constructor
 * fills them (enough for Java subclasses); Kotlin property initialisers run after it, so
 * [Companion.parse] fills a Kotlin bean again once it is built.
 */
open class JsonUtils() {

    /**
     * With fill false or a null json, the fields keep their initial values.
     */
    constructor(json: JSONObject?, fill: Boolean) : this() {
        if (json != null && fill) fillFields(this, json)
    }

    companion object {

        /** Copies every key of [json] into the same-named field of [target] and its JsonUtils supertypes. */
        @JvmStatic
        fun fillFields(target: Any, json: JSONObject) {
            var cls: Class<*>? = target.javaClass
            // Stops before JsonUtils and Any, so their own fields are never filled; the fields of
            // every class in between are filled, starting with the subclass.
            while (cls != null && cls != JsonUtils::class.java && cls != Any::class.java) {
                for (field in cls.declaredFields) {
                    // Static and synthetic fields are skipped; a missing key, a JSON null or an
                    // unconvertible value leaves the field unchanged.
                    if (Modifier.isStatic(field.modifiers) || field.isSynthetic || !json.has(field.name)) continue
                    val value = convert(json.opt(field.name), field) ?: continue
                    // Lets private fields be written.
                    field.isAccessible = true
                    // A converted value whose type still does not fit the field is dropped without
                    // error.
                    try {
                        field.set(target, value)
                    } catch (ignored: IllegalArgumentException) {
                    }
                }
                cls = cls.superclass
            }
        }

        private fun convert(raw: Any?, field: Field): Any? {
            if (raw == null || raw == JSONObject.NULL) return null
            val type = field.type
            return when {
                type == String::class.java -> raw.toString()
                // Numbers are truncated, so 3.7 becomes 3; the text "12" parses to 12, while "abc"
                // gives null and the field is left alone.
                type == Int::class.java || type == Integer::class.java -> (raw as? Number)?.toInt() ?: raw.toString().toIntOrNull()
                type == Long::class.java || type == java.lang.Long::class.java -> (raw as? Number)?.toLong() ?: raw.toString().toLongOrNull()
                type == Double::class.java || type == java.lang.Double::class.java -> (raw as? Number)?.toDouble() ?: raw.toString().toDoubleOrNull()
                type == Float::class.java || type == java.lang.Float::class.java -> (raw as? Number)?.toFloat() ?: raw.toString().toFloatOrNull()
                // A Boolean is kept and any non-zero number is true; text must be exactly "true"
                // or "false", so "yes" gives null.
                type == Boolean::class.java || type == java.lang.Boolean::class.java ->
                    raw as? Boolean ?: (raw as? Number)?.let { it.toInt() != 0 } ?: raw.toString().toBooleanStrictOrNull()
                type == JSONObject::class.java -> raw as? JSONObject
                type == JSONArray::class.java -> raw as? JSONArray
                // The element type is used only when the field's type argument is a plain class;
                // for a wildcard or a nested generic it is null and elements stay raw. Null or
                // unconvertible elements are dropped, so the list can be shorter than the array.
                List::class.java.isAssignableFrom(type) -> (raw as? JSONArray)?.let { array ->
                    val element = (field.genericType as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>
                    (0 until array.length()).mapNotNull { i -> element(array.opt(i), element) }
                }
                JsonUtils::class.java.isAssignableFrom(type) -> (raw as? JSONObject)?.let { bean(type, it) }
                else -> null
            }
        }

        /**
         * Element types other than beans, String, Long and Double receive the value exactly as opt
         * returned it.
         */
        private fun element(raw: Any?, type: Class<*>?): Any? = when {
            raw == null || raw == JSONObject.NULL -> null
            type != null && JsonUtils::class.java.isAssignableFrom(type) -> (raw as? JSONObject)?.let { bean(type, it) }
            type == String::class.java -> raw.toString()
            type == java.lang.Long::class.java -> (raw as? Number)?.toLong() ?: raw.toString().toLongOrNull()
            type == java.lang.Double::class.java -> (raw as? Number)?.toDouble() ?: raw.toString().toDoubleOrNull()
            else -> raw
        }

        /**
         * Tries a constructor taking a JSONObject first, then the no-argument one. fillFields runs
         * on the result either way, so the fields are set even if the constructor leaves them
         * empty. Any reflective failure, including an exception thrown inside the constructor,
         * yields null.
         */
        private fun bean(type: Class<*>, json: JSONObject): Any? = try {
            val made = try {
                type.getDeclaredConstructor(JSONObject::class.java).apply { isAccessible = true }.newInstance(json)
            } catch (e: NoSuchMethodException) {
                type.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
            }
            made.also { fillFields(it, json) }
        } catch (e: ReflectiveOperationException) {
            null
        }

        /** Builds a bean with [factory] and fills it from [json]. */
        @JvmStatic
        fun <T : Any> parse(json: JSONObject, factory: (JSONObject) -> T): T =
            factory(json).also { if (it is JsonUtils) fillFields(it, json) }

        /**
         * Extension form of parse for Kotlin callers.
         */
        fun <T : Any> JSONObject.parseObject(factory: (JSONObject) -> T): T = parse(this, factory)

        /** Every element of [array], as it is. */
        @JvmStatic
        fun forEachItem(array: JSONArray, block: (Any?) -> Unit) {
            for (i in 0 until array.length()) block(array.opt(i))
        }

        /**
         * Same as forEachObject: elements that are not objects reach block as null.
         */
        @JvmStatic
        fun forEach(array: JSONArray, block: (JSONObject?) -> Unit) = forEachObject(array, block)

        @JvmStatic
        fun forEach(array: JSONArray, callback: ValueCallback2<JSONObject?>) = forEachObject(array) { callback.accept(it) }

        /** Every object element of [array] (null for an element that is no object). */
        @JvmStatic
        fun forEachObject(array: JSONArray, block: (JSONObject?) -> Unit) {
            for (i in 0 until array.length()) block(array.optJSONObject(i))
        }

        /**
         * The indexed form skips elements that are not objects, and the index is the position in
         * the array, so the indices can jump.
         */
        @JvmStatic
        fun forEachObject(array: JSONArray, block: (Int, JSONObject) -> Unit) = forEachObjectIndexed(array, block)

        @JvmStatic
        fun forEachObjectIndexed(array: JSONArray, block: (Int, JSONObject) -> Unit) {
            for (i in 0 until array.length()) array.optJSONObject(i)?.let { block(i, it) }
        }

        @JvmStatic
        fun parseItems(array: JSONArray, block: (JSONObject?) -> Unit) = forEachObject(array, block)

        /** The mapped object elements of [array]; null when there is no array. */
        @JvmStatic
        fun <T> parseArray(array: JSONArray?, mapper: (JSONObject) -> T): List<T>? =
            array?.let { parseList(it, mapper) }

        /**
         * Skips elements that are not objects and keeps array order.
         */
        @JvmStatic
        fun <T> parseList(array: JSONArray, mapper: (JSONObject) -> T): List<T> {
            val list = ArrayList<T>()
            forEachObjectIndexed(array) { _, obj -> list.add(mapper(obj)) }
            return list
        }

        @JvmStatic
        fun <T> mapArray(array: JSONArray, mapper: (JSONObject) -> T): List<T> = parseList(array, mapper)

        /**
         * Skips JSON null; every other element, objects included, goes to mapper unchanged.
         */
        @JvmStatic
        fun <T> mapToList(array: JSONArray, mapper: (Any) -> T): List<T> {
            val list = ArrayList<T>()
            for (i in 0 until array.length()) array.opt(i)?.takeIf { it != JSONObject.NULL }?.let { list.add(mapper(it)) }
            return list
        }

        /**
         * The list holds whatever text mapper returns for each non-null element.
         */
        @JvmStatic
        fun toList(array: JSONArray, mapper: (Any) -> String): List<String> = mapToList(array, mapper)
    }
}
