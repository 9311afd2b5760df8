/*
 * Callback run once per JSON object: each object is parsed into a new Lesson.Word and appended to
 * the shared items list.
 */
package app.find

import org.json.JSONObject
import app.data.entity.Lesson

class ExampleItemCollector(val items: MutableList<Lesson.Word>) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        val obj: JSONObject? = o as JSONObject
        val word = Lesson.Word()
        word.parse(obj)
        items.add(word)
    } }
