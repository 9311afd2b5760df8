/*
 * A RecyclerView view holder that fills its subclass's @BindView fields from the item view while
 * it is built, and offers empty binding and lifecycle hooks for subclasses to override.
 */
package app.ui.style;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.BindView;

import java.lang.reflect.Field;

public class InjectViewHolder extends RecyclerView.ViewHolder {

    public InjectViewHolder(View itemView) {
        super(itemView);
        // Runs before a subclass's own field initializers, so an initializer on a @BindView field,
        // even = null, overwrites the injected view.
        doInjectView();
    }

    private void doInjectView() {
        try {

            // getClass() is the runtime subclass and getDeclaredFields covers only that class, so
            // @BindView fields declared in an intermediate superclass are not filled.
            Field[] fields = getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    // 判断是否需要注入该view
                    if (field.isAnnotationPresent(BindView.class)) {
                        int id = field.getAnnotation(BindView.class).value();
                        // Ids of zero or below are skipped and the field keeps its default.
                        if (id > 0) {
                            field.setAccessible(true);
                            // findViewById gives null for an id not under itemView, and that null
                            // is stored without error.
                            field.set(this, itemView.findViewById(id));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A reflection failure, such as a field type that does not match the found view, is
            // rethrown unchecked with the holder's class name.
            throw new IllegalStateException("View injection failed in " + getClass().getName(), e);
        }
    }

    public void onBind(StyleBase style) {

    }

    public void onAttached() {

    }

    public void onDetached() {

    }

    public void onAcyPause() {

    }

    public void onAcyResume() {

    }
}
