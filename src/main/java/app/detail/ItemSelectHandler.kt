/*
 * Applies a collection choice once a response arrives. It records index on the given word and
 * term, and calls updateStatus when targetId is the item the dialog currently shows. It then
 * reports targetId and index through onSelected.
 */
package app.detail

import app.common.ApiResponse
import app.consumer.ValueCallback2
import app.data.entity.Lesson
import com.meldano.putonghua.layer.DialogWrong2

class ItemSelectHandler<T>(
    private val dialog: DialogWrong2,
    private val chapterItem: Lesson.Word?,
    private val index: Int,
    private val sectionItem: Lesson.Term?,
    private val targetId: String?,
) : ValueCallback2<T> {
    override fun accept(res: T) {
        // This only checks the payload type: a non-ApiResponse throws ClassCastException before
        // anything is updated.
        res as ApiResponse

        chapterItem?.collection = index
        sectionItem?.collection = index

        //根据模式 分别进行当前状态的更新
        if (dialog.mode == 1 && dialog.singleItems?.get(dialog.position)?.id == targetId) {
            dialog.updateStatus(index, "1")
        }

        // Modes 2 and 3 both compare against multiItems, while mode 1 uses singleItems.
        if (dialog.mode == 2 && dialog.multiItems?.get(dialog.position)?.id == targetId) {
            dialog.updateStatus(index, "1")
        }
        if (dialog.mode == 3 && dialog.multiItems?.get(dialog.position)?.id == targetId) {
            dialog.updateStatus(index, "1")
        }

        //外部回传
        dialog.onSelected?.invoke(targetId, index)
    }
}
