package app.find

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.JsonListLoader
import com.meldano.putonghua.main.AcRealTest

/**
 * Ties JsonListLoader to AcRealTest content entries; each row's holder comes from the given
 * factory.
 */
class ContentLoader(
    factory: (ViewGroup) -> RecyclerView.ViewHolder
) : JsonListLoader<AcRealTest.Entity.Content>(factory)
