package app.callback

import android.view.ViewGroup
import com.meldano.putonghua.main.AcSpzMain

class PreviewHolderFactory(private val adapter: AcSpzMain) :
    (ViewGroup) -> AcSpzMain.YdayPersonHolder {

    /**
     * Creates a holder for one of yesterday's players.
     */
    override fun invoke(parent: ViewGroup): AcSpzMain.YdayPersonHolder {
        return AcSpzMain.YdayPersonHolder(parent)
    }
}
