package app.callback

import android.view.ViewGroup
import com.meldano.putonghua.main.AcSpzMain

class PreviewHolderFactory(private val adapter: AcSpzMain.WordAdapter) :
    (ViewGroup) -> AcSpzMain.WordHolder {

    /**
     * Creates a WordHolder as an inner instance of the adapter's outer object.
     */
    override fun invoke(parent: ViewGroup): AcSpzMain.WordHolder {
        return adapter.outer.WordHolder(parent)
    }
}
