/*
 * Click handler for AcRealTest content items. Case 0 opens the item's url. Case 1 builds a dialog
 * showing the item's help tips as its title, with one right-hand button that closes it. host must
 * be an AcRealTest.Entity.Content. Any other selector throws a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldano.putonghua.main.AcRealTest;
import com.evvelio.alibx.IDialog;

import app.common.Router;
import app.find.DismissAction;

public final class TipDialogClickListener implements View.OnClickListener {
    public final int selector;
    public final Object host;

    public TipDialogClickListener(int selector, Object host) {
        this.selector = selector;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        String lis;
        switch(selector) {
            case 0:
                Router.openScheme(it.getContext(), ((AcRealTest.Entity.Content) host).getUrl());
                break;
            case 1:
                Context context = it.getContext();
                // The constructor callback returns Unit for every call and does nothing else.
                IDialog.DialogIOS dialog2 = new IDialog.DialogIOS(context, d -> kotlin.Unit.INSTANCE);
                String txt = String.valueOf(((AcRealTest.Entity.Content) host).getHelp_tips());
                // Visibility 0 is View.VISIBLE, so the title, normally set up by the dialog, is
                // shown explicitly.
                dialog2.getDialogContent().getTitleView().setVisibility(0);
                dialog2.getDialogContent().getTitleView().setText(txt);
                DismissAction clazz = DismissAction.INSTANCE;
                lis = "我知道了";
                // One button: the divider takes the (hidden) left button's visibility.
                dialog2.getDialogContent().getDivider().setVisibility(dialog2.getDialogContent().getLeftButton().getVisibility());
                // Only the right button is made visible and labelled; the left button's visibility
                // is left to the dialog.
                TextView view = dialog2.getDialogContent().getRightButton();
                view.setVisibility(0);
                view.setText((CharSequence) lis);
                // Clicking the button passes the dialog to DismissAction.INSTANCE, which is
                // expected to close it.
                view.setOnClickListener(v -> clazz.invoke(dialog2));
                dialog2.show();
                break;
            default:
                throw (null);
        }

    }
}
