/*
 * Creates CusSpzLevelGroup.ItemHolder view holders for a parent ViewGroup. Each invoke returns a
 * new holder; this matches the factory type that LevelGroupDelegate takes.
 */
package app.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meldano.putonghua.layer.CusSpzLevelGroup

class LevelGroupViewHolderFactory(private val adapter: CusSpzLevelGroup) :
    (ViewGroup) -> RecyclerView.ViewHolder {
    override fun invoke(input: ViewGroup): RecyclerView.ViewHolder {
        // One holder per level of the group.
        val parent = input
        return CusSpzLevelGroup.ItemHolder(parent)
    }
}
