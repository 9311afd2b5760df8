/*
 * Base activity that builds its content from a ViewBinding or a layout id, exposes the intent
 * extras as a lazily built ParamBundle, and adds analytics, back-key and permission hooks.
 * onCreate runs createBinding, then initViews, then onLoadData, so the binding exists before views
 * are set up and data is loaded. Extras are copied into the bundle on the first request, and the
 * cache is dropped when a new intent arrives, so later reads see the new extras. Content set by
 * layout id also gets @BindView fields injected by reflection.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.util.List;

public class ViewBindingActivity<VB extends ViewBinding> extends AppCompatActivity {
	public static final int NONE = 0;
	public VB binding;
	public AppCompatActivity activity;

	public ParamBundle params;

	/**
	 * checkPermission returns 0, PERMISSION_GRANTED, when this process's pid and uid hold the
	 * permission.
	 */
	public static boolean hasPermission(Context param1Context, String param1String) {
		boolean bool2 = false;
		if (param1Context.checkPermission(param1String, android.os.Process.myPid(), android.os.Process.myUid()) == 0)
			bool2 = true;
		return bool2;
	}

	public List<String> getParamKeys() {
		return getParamBundle().keys;
	}

	/**
	 * Subclasses return true to consume the back key; dispatchKeyEvent asks only on the first,
	 * non-repeated key-down of keycode 4, KEYCODE_BACK.
	 */
	public boolean interceptBackKey() {
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
		return (paramKeyEvent.getKeyCode() == 4 && paramKeyEvent.getAction() == 0 && paramKeyEvent.getRepeatCount() == 0 && interceptBackKey()) ? true : super.dispatchKeyEvent(paramKeyEvent);
	}

	public List<Object> getParamValues() {
		return getParamBundle().values;
	}
	
	/**
	 * All intent extras as one bundle. (Not getParams(): since API 31 Context has a getParams() of its own.)
	 */
	public ParamBundle getParamBundle() {
		if (this.params == null && getIntent() != null && getIntent().getExtras() != null) {
			this.params = new ParamBundle();
			for (String str : getIntent().getExtras().keySet())
				this.params.put(str, getIntent().getExtras().get(str));
		}
		// With no intent or no extras nothing is cached, so each call returns a new empty bundle
		// and changes made to it are not kept.
		ParamBundle paramBundle;
		if ((paramBundle = this.params) == null)
			paramBundle = new ParamBundle();
		return paramBundle;
	}

	/** The binding (Kotlin callers read it as vb). */
	public VB getVb() {
		return binding;
	}

	/** The intent extras' keys (Kotlin: keys). */
	public List<String> getKeys() {
		return getParamKeys();
	}

	/** The intent extras' values, in the order of getKeys() (Kotlin: values). */
	public List<Object> getValues() {
		return getParamValues();
	}

	/** All intent extras as one bundle. */
	public ParamBundle intentData() {
		return getParamBundle();
	}

	public void initViews() {
	}

	public VB createBinding(LayoutInflater layoutInflater) {
		return null;
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes before the cache is cleared, so the bundle rebuilt in onLoadData reads
		// the new intent's extras.
		setIntent(intent);
		this.params = null;
		onLoadData();
	}
	
	public boolean shouldReportAnalytics() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume are reported as a pair while shouldReportAnalytics returns true;
		// overriding it to return false turns off both.
		if (shouldReportAnalytics()) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (shouldReportAnalytics()) {
			MobclickAgent.onResume(this);
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	// Injects views into fields annotated with @BindView after the layout is set.
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		Field[] arrayOfField;
		try {
			// getDeclaredFields returns only fields declared on the runtime class itself, so
			// annotated fields in intermediate superclasses are not bound.
			arrayOfField = getClass().getDeclaredFields();
			if (arrayOfField != null && arrayOfField.length > 0)
				for (Field field : arrayOfField) {
					if (field.isAnnotationPresent(BindView.class)) {
						int id = field.getAnnotation(BindView.class).value();
						if (id > 0) {
							field.setAccessible(true);
							// A field whose id matches no view in the layout receives null.
							field.set(this, findViewById(id));
						}
					}
				}
		} catch (Exception exception) {
			throw new IllegalStateException("Failed to bind @BindView fields", exception);
		}
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.activity = this;
		// The View overload used here does not inject @BindView fields; a subclass returning null
		// can call setContentView(int) itself to get injection.
		this.binding = createBinding(getLayoutInflater());
		if (this.binding != null)
			setContentView(this.binding.getRoot());
	
		initViews();
		getIntent();
		onLoadData();
	}
	
	public void onLoadData() {}

	public interface PermissionCallback {
		void onPermissionResult(String[] param1ArrayOfString, int[] param1ArrayOfint);
	}

	public PermissionCallback permissionCallback;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1001 is forwarded, so requests meant for permissionCallback must use
		// that code.
		if (requestCode == 1001 && this.permissionCallback != null)
			this.permissionCallback.onPermissionResult(permissions, grantResults);
	}

	/**
	 * Opens this app's page in the system application details settings.
	 */
	public void openAppSettings() {
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		startActivity(intent);
	}
}
