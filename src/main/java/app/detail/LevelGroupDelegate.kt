/*
 * Binds JsonListLoader to CusSpzLevelGroup.Entity items, creating their view holders through the
 * supplied factory.
 */
package app.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.JsonListLoader
import com.meldano.putonghua.layer.CusSpzLevelGroup

class LevelGroupDelegate(
    adapter: CusSpzLevelGroup,
    factory: (ViewGroup) -> RecyclerView.ViewHolder,
) : JsonListLoader<CusSpzLevelGroup.Entity>(factory)
