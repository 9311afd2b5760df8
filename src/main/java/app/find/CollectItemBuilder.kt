/*
 * Turns one JSON entry into an index list item and appends it. It then rescans the whole list for
 * banners that link to the online test and writes the result to a DataStore preference. Score
 * entries also take the newest locally stored test record of the logged-in user. That record is
 * read under a lock on the database manager, and the database is closed afterwards. Each call
 * blocks the calling thread until the preference write finishes.
 */
package app.find

import app.index.adapter.IndexAdapter
import app.index.adapter.MainToolBoxItem
import app.index.adapter.MainToolItem
import app.index.adapter.ScoreItem
import app.data.DatabaseManager
import app.data.UserSession
import app.data.AppConfig.ContentType
import app.data.entity.LocalTestRecord
import app.data.entity.NumberItem
import app.data.entity.StudyStatusItem
import app.recycler.DataStoreHelper
import app.recycler.ItemData
import android.database.Cursor
import com.meldano.putonghua.adapter.AdapterFmTest.Entity.Banner
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class CollectItemBuilder(
    private val parent: TestFragmentCallback,
    private val items: MutableList<ItemData>,
    private val owner: StudyStatusItem
) : (Any?) -> Unit {

    override fun invoke(jsonObj: Any?) {
        // Null input returns here, but a non-null value that is not a JSONObject throws
        // ClassCastException.
        val json = jsonObj as JSONObject? ?: return
        val typeName = json.optString("style") ?: return
        val validStyles = IndexAdapter.ViewType.values().map { it.name }
        // Style names outside the enum return here, before valueOf, which would throw
        // IllegalArgumentException for them.
        if (!validStyles.contains(typeName)) return
        val item = when (IndexAdapter.ViewType.valueOf(typeName)) {
            IndexAdapter.ViewType.index_score -> {
                val scoreItem = ScoreItem(json)
                scoreItem.signIn = owner
                // Without a logged-in user, the score item keeps only what ScoreItem(json) and the
                // sign-in owner gave it.
                if (UserSession.getInstance().isLoggedIn()) {
                    val manager = DatabaseManager.getInstance()
                    val uid = UserSession.getInstance().getUserId()
                    // Latest locally stored test result of this user
                    val record: LocalTestRecord? = synchronized(manager) {
                        var cursor: Cursor? = null
                        try {
                            // The handle is stored on the manager so that the finally block can
                            // close it on every path.
                            val db = manager.helper.writableDatabase
                            manager.database = db
                            // Sorting by date descending with LIMIT 1 keeps only the newest row
                            // for this uid.
                            cursor = db.rawQuery(
                                "SELECT * FROM test WHERE uid=? ORDER BY date DESC LIMIT 1",
                                arrayOf(uid)
                            )
                            // With no matching row the result is null, so the score text, level
                            // and numbers are left unset.
                            if (cursor == null || !cursor.moveToFirst()) {
                                cursor?.close()
                                null
                            } else {
                                val found = LocalTestRecord()
                                // The record is returned only after every column has been read, so
                                // a read failure partway through ends in the catch and never
                                // yields a partial record.
                                found.id = cursor.getInt(cursor.getColumnIndex("_ID"))
                                found.userId = cursor.getString(cursor.getColumnIndex("uid"))
                                found.score = cursor.getString(cursor.getColumnIndex("score"))
                                found.scoreTitle = cursor.getString(cursor.getColumnIndex("score_title"))
                                found.tonePhonology = cursor.getString(cursor.getColumnIndex("tone_phonologyd"))
                                found.toneTone = cursor.getString(cursor.getColumnIndex("tone_tone"))
                                found.toneFluency = cursor.getString(cursor.getColumnIndex("tone_fluency"))
                                found.toneCompletion = cursor.getString(cursor.getColumnIndex("tone_completion"))
                                cursor.close()
                                found
                            }
                        } catch (e: Exception) {
                            cursor?.close()
                            null
                        } finally {
                            // The database is closed after every attempt, so the next call reopens
                            // it through writableDatabase.
                            val openDb = manager.database
                            if (openDb != null && openDb.isOpen) {
                                openDb.close()
                            }
                        }
                    }
                    if (record != null) {
                        // For a stored score of "85", this gives "(85分)".
                        scoreItem.currentTestNumber = String.format("(%s分)", record.score)
                        scoreItem.currentTestLevel = record.scoreTitle
                        // A new list, so there are always exactly four entries in this order.
                        val numbers = ArrayList<NumberItem>()
                        numbers.add(NumberItem(record.tonePhonology, "声韵分"))
                        numbers.add(NumberItem(record.toneTone, "调型分"))
                        numbers.add(NumberItem(record.toneFluency, "流畅度分"))
                        numbers.add(NumberItem(record.toneCompletion, "完整度分"))
                        scoreItem.numbers = numbers
                    }
                }
                scoreItem
            }
            IndexAdapter.ViewType.index_main_tool_box -> MainToolBoxItem(json)
            IndexAdapter.ViewType.index_main_tool -> MainToolItem(json)
            IndexAdapter.ViewType.index_banner -> Banner(json)
        }
        items.add(item)
        // Whether any banner links to the online test
        var hasOnlineTest = false
        // The whole list is scanned again on each call, so the flag covers every banner added so
        // far, not just this entry. It turns true as soon as any banner item's URL starts with the
        // online test prefix.
        for (i in items) {
            if (i.getItemViewType() == IndexAdapter.ViewType.index_banner) {
                val banner = i as Banner
                val bannerItems = banner.items
                if (bannerItems != null) {
                    for (bannerItem in bannerItems) {
                        val itemUrl = bannerItem.url
                        if (itemUrl != null && itemUrl.startsWith("putonghua://test/online")) {
                            hasOnlineTest = true
                        }
                    }
                }
            }
        }
        // With no parent activity or no data store, nothing is saved.
        parent.owner.parentActivity?.let {
            DataStoreHelper.getDataStore2(it)?.let { dataStore ->
                val key = ContentType.rtSwitch.name
                val show = hasOnlineTest
                // Because show is a Boolean, savePreference stores it under a boolean key named
                // after rtSwitch, and runBlocking holds this thread until the edit completes.
                runBlocking {
                    savePreference(dataStore, key, show)
                }
            }
        }
    }
}
