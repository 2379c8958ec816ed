/*
 * Base for annotated screens that sets up layout, title bar, view binding and shared dialogs in a
 * fixed order. onCreate reads ActivityFragmentInject from the concrete class, inflates the layout,
 * prepares status bar, title and buttons, and binds views. It then initializes preferences, calls
 * the subclass's initViews and initData, and registers in ActivityStack; onDestroy undoes the
 * dialog, binding and registration. One PromptDialog is created lazily by showLoading and dropped
 * by dismissLoading, and its button callbacks return here.
 */
package com.renveza.zcq.wickedbone.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import permissions.dispatcher.PermissionRequest;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.BarUtils;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.wickedbone.widget.LoadingDialog;
import com.renveza.wickedbone.widget.PromptDialog;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.app.ActivityStack;
import com.renveza.zcq.wickedbone.bluetooth.BluetoothService;
import com.renveza.zcq.wickedbone.bluetooth.command.Packet;

public abstract class BaseActivity extends AppCompatActivity implements PromptDialog.PromptListener {

    protected LinearLayout titleBar;
    protected ImageView leftButton;
    protected TextView titleView;
    protected ImageView logoView;
    protected ImageView rightButton;

    protected LoadingDialog tipDialog;

    protected PromptDialog promptDialog;

    protected BluetoothService bluetooth;
    /**
     * Type and payload of the last packet passed to applyBluetoothResponse; each call overwrites
     * both.
     */
    protected byte[] data;
    protected int responseType;
    private Unbinder unbinder;

    /**
     * The back button is optional: layouts without left_btn get no handler. A click plays a sound
     * and finishes this activity.
     */
    private void initLeftButton() {
        leftButton = findViewById(R.id.left_btn);
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(4);
                    finish();
                }
            });
        }
    }

    private void initRightButton() {
        rightButton = findViewById(R.id.right_btn);
    }


    /**
     * Non-cancelable, so back presses and outside taps cannot close it; the request always gets
     * proceed from OK or cancel from Cancel.
     */
    public void showConfirmDialog(int content, final PermissionRequest callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.proceed();
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.cancel();
            }
        });

        builder.setCancelable(false);
        builder.setTitle(R.string.attention).setMessage(content).show();
    }


    public void showToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }


    protected abstract void initViews();

    protected abstract void initData();


    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    protected void applyBluetoothResponse(Packet response) {
        responseType = response.getType();
        data = response.getPayload();
    }

    protected void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /**
     * Extras go into the intent only when non-null; openActivity(clazz) passes null, so that
     * target gets none.
     */
    protected void openActivity(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Each view is looked up by id and skipped when absent, so a layout may omit the title bar,
     * title text or logo.
     */
    public void initTitleBar(String title) {
        titleBar = findViewById(R.id.view_title_bar);
        if (titleBar != null) {
            BarUtils.setTitleBarPadding(this, titleBar);
        }
        titleView = findViewById(R.id.title);
        logoView = findViewById(R.id.logo_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }


    public void showLongToast(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }


    /**
     * Reuses the open prompt and only replaces its text; a new one is built after dismissLoading
     * has cleared it.
     */
    public void showLoading(String text) {
        if (promptDialog == null) {
            promptDialog = new PromptDialog(this, this);
        }
        promptDialog.setContent(text);
        promptDialog.show();
    }


    /**
     * Needs a CB-B or CB-D prefix and exactly 10 characters: CB-D123456 passes, CB-D12345 fails on
     * length, CB-X123456 on prefix. Null and empty fail.
     */
    public boolean isValidDeviceName(String deviceName) {
        return !TextUtils.isEmpty(deviceName)
                && (deviceName.startsWith("CB-B") || deviceName.startsWith("CB-D"))
                && deviceName.length() == 10;
    }

    @Override
    public void onCancel() {
        SoundPlayer.playSound(1);
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断当前类上是否有注解
        if (!getClass().isAnnotationPresent(ActivityFragmentInject.class)) {
            throw new RuntimeException("Class must add annotation of ActivityFragmentInject.class");
        }
        ActivityFragmentInject inject = getClass().getAnnotation(ActivityFragmentInject.class);
        int layoutId = inject.layoutId();
        int titleId = inject.titleResId();
        // Must come first: the title, button lookups and ButterKnife binding below all search this
        // content view.
        setContentView(layoutId);
        BarUtils.setStatusBar(this);
        initTitleBar(getString(titleId));
        initLeftButton();
        initRightButton();
        // Bound before initViews and initData so subclasses can use bound views there; the
        // Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        PrefsHelper.init(this);
        initViews();
        initData();
        ActivityStack.push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        unbinder.unbind();
        ActivityStack.remove(this);
    }

    /**
     * Dismisses and forgets the prompt so the next showLoading builds a fresh one; does nothing
     * when none exists.
     */
    public void dismissLoading() {
        if (promptDialog != null) {
            promptDialog.dismiss();
            promptDialog = null;
        }
    }

    @Override
    public void onConfirm() {
        SoundPlayer.playSound(2);
        dismissLoading();
    }

    /**
     * Positive button opens this app's details page in system settings, found by a package URI;
     * Cancel only closes the dialog.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.button_ensure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                BaseActivity.this.startActivity(intent);

            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.setTitle(R.string.title_help).setMessage(R.string.permission_content).show();
    }
}
