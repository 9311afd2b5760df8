package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldano.putonghua.main.AcRealTest;
import com.evvelio.alibx.IDialog$DialogIOS;

import app.common.Router;
import app.find.DismissAction;
import app.recycler.DismissClickListener;

import w.n.c.Intrinsics;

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
        // host must be an AcRealTest.Entity.Content. 0 opens its url and 1 shows its help tips in
        // a dialog; other selectors throw NullPointerException.
        switch(selector) {
            case 0:
                Intrinsics.c(it, "it");
                Router.openScheme(it.getContext(), ((AcRealTest.Entity.Content) host).getUrl());
                break;
            case 1:
                Intrinsics.c(it, "it");
                Context context = it.getContext();
                Intrinsics.c(context, "it.context");
                IDialog$DialogIOS dialog2 = new IDialog$DialogIOS(context, null, 2);
                // String.valueOf shows a null help text as the word null.
                String txt = String.valueOf(((AcRealTest.Entity.Content) host).getHelp_tips());
                Intrinsics.d(txt, "txt");
                // 0 is View.VISIBLE; the text view is made visible before its text is set.
                dialog2.k().h().setVisibility(0);
                dialog2.k().h().setText(txt);
                DismissAction clazz = DismissAction.INSTANCE;
                lis = "我知道了";
                Intrinsics.d(lis, "txt");
                Intrinsics.d(clazz, "lis");
                dialog2.k().g().setVisibility(dialog2.k().e().getVisibility());
                TextView view = dialog2.k().f();
                view.setVisibility(0);
                view.setText((CharSequence) lis);
                // Text and listener are set before show(), so the button is ready when the dialog
                // appears.
                view.setOnClickListener((View.OnClickListener) (new DismissClickListener(clazz, dialog2)));
                dialog2.show();
                break;
            default:
                throw (null);
        }

    }
}
