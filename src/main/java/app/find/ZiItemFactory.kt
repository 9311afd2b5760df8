/*
 * Creates the row holders for the real-test list; RealTestFragment passes this object to
 * ContentLoader as its factory. Each call inflates one card row, binds its image and four text
 * views, and pairs that binding with ContentBinder for AcRealTest.Entity.Content items.
 */
package app.find

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.recycler.BaseViewHolderAdapter
import app.ui.binding.CardImageTextBinding
import app.eval.result.ViewUtils
import com.meldano.putonghua.main.AcRealTest

object ZiItemFactory : (ViewGroup) -> BaseViewHolderAdapter<*, *> {
    /**
     * The root must be a CardView, and a holder is returned only when all five child views exist.
     * Otherwise id names the first missing one in the exception.
     */
    override fun invoke(vp: ViewGroup): BaseViewHolderAdapter<*, *> {
        val view = ViewUtils.layoutInflater(vp).inflate(2131427497, vp, false)
        var id = 2131231174
        val imageView = view.findViewById<ImageView>(2131231174)
        if (imageView != null) {
            id = 2131231635
            val firstText = view.findViewById<TextView>(2131231635)
            if (firstText != null) {
                id = 2131231677
                val secondText = view.findViewById<TextView>(2131231677)
                if (secondText != null) {
                    id = 2131231680
                    val thirdText = view.findViewById<TextView>(2131231680)
                    if (thirdText != null) {
                        id = 2131231691
                        val fourthText = view.findViewById<TextView>(2131231691)
                        if (fourthText != null) {
                            val binding = CardImageTextBinding(view as CardView, imageView, firstText, secondText, thirdText, fourthText)
                            return BaseViewHolderAdapter<AcRealTest.Entity.Content, CardImageTextBinding>(binding, ContentBinder)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
