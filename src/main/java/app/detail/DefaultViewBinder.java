/*
 * Shared instance of BindingDialog.Factory, passed by UpdateDialog to its superclass.
 */
package app.detail;

@SuppressWarnings({"FieldCanBeLocal", "SpellCheckingInspection", "DanglingJavadoc"})
public final class DefaultViewBinder implements BindingDialog.Factory {
    public static final DefaultViewBinder INSTANCE = new DefaultViewBinder();
}
