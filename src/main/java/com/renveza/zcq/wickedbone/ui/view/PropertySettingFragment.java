/*
 * Lets the user tune five play parameters (a site option, a ground option and speed, smart and wit
 * levels), saving each in PrefsHelper and sending them through CommandSender.sendParams. onStart
 * restores the saved values into two radio groups and three seek bars, then attaches listeners.
 * Choosing a site or ground button loads a fixed preset for that site and ground pair into the
 * seek bars. Dragging a seek bar instead clears both radio groups and stores them as -1. The
 * suppressCallbacks flag, shared by applySettings and onCheckedChanged, keeps these two paths from
 * triggering each other.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.util.Logger;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.zcq.wickedbone.base.BaseFragment;
import com.renveza.zcq.wickedbone.bluetooth.command.CommandSender;

/**
 * 属性设置界面
 */

public class PropertySettingFragment extends BaseFragment
        implements RadioGroup.OnCheckedChangeListener {

	private static final String TAG = PropertySettingFragment.class.getSimpleName();
	private Unbinder unbinder;
	/**
	 * Set only while applySettings clears the radio groups, so the resulting clearCheck callbacks
	 * return early in onCheckedChanged instead of saving and sending a second time.
	 */
	private boolean suppressCallbacks;
	private int siteOption;                // 场地选项
	private int groundOption;              // 地面选项
	/**
	 * speed, wit and smart mirror the three seek bars; the progress callbacks and the presets in
	 * onCheckedChanged both write them.
	 */
	private int speed;
	private int wit;
	private int smart;

	@BindView(R.id.site_set)
	RadioGroup rgSiteSet;
	@BindView(R.id.ground_set)
	RadioGroup rgGroundSet;
	@BindView(R.id.property_details)
	ImageView ivDetails;
	@BindView(R.id.speed_seek_bar)
	SeekBar sbSpeed;
	@BindView(R.id.smart_seek_bar)
	SeekBar sbSmart;
	@BindView(R.id.wit_seek_bar)
	SeekBar sbWit;

	private void setListeners() {

		ivDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundPlayer.playSound(4);
				showLoading(getString(R.string.custom_property_introduce));
				promptDialog.show();
			}
		});
		rgSiteSet.setOnCheckedChangeListener(this);
		rgGroundSet.setOnCheckedChangeListener(this);
		// onProgressChanged only caches the value; saving and sending wait for
		// onStopTrackingTouch, so one drag produces one command rather than one per step.
		sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				speed = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Logger.debug(TAG, "sbSpeed...onStartTrackingTouch ");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Logger.debug(TAG, "sbSpeed...onStopTrackingTouch ");
				PrefsHelper.putInt("property_speed", speed);
				applySettings();
			}
		});
		sbSmart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				smart = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				PrefsHelper.putInt("property_smart", smart);
				applySettings();
			}
		});
		sbWit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				wit = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				PrefsHelper.putInt("property_wit", wit);
				applySettings();
			}
		});
	}

	/**
	 * Runs after a seek bar drag: a hand-tuned level no longer matches a preset, so both radio
	 * groups are cleared and stored as -1, which loadSettings then skips when restoring. The
	 * fields siteOption and groundOption keep their last values and are still sent with the new
	 * levels.
	 */
	private void applySettings() {

		suppressCallbacks = true;
		rgSiteSet.clearCheck();
		rgGroundSet.clearCheck();
		SoundPlayer.playSound(4);
		PrefsHelper.putInt("property_site", -1);
		PrefsHelper.putInt("property_ground", -1);
		CommandSender.getInstance().sendParams(siteOption, groundOption, speed, smart, wit);
		suppressCallbacks = false;
	}

	/**
	 * Defaults are site 2 and ground 1 with levels 80, 45 and 50, the same levels onCheckedChanged
	 * gives for site_wide with ground_hardness. Options are 1-based: a stored site of 2 checks the
	 * child at index 1, while -1 or 0 checks nothing.
	 */
	private void loadSettings() {

		siteOption = PrefsHelper.getInt("property_site", 2);
		groundOption = PrefsHelper.getInt("property_ground", 1);
		speed = PrefsHelper.getInt("property_speed", 80); // 默认80
		smart = PrefsHelper.getInt("property_smart", 45); // 默认45
		wit  = PrefsHelper.getInt("property_wit", 50);
		Logger.info(TAG, "mSiteOption = " + siteOption + "...mGroundOption = " + groundOption);
		if (siteOption > 0) {
			((RadioButton) rgSiteSet.getChildAt(siteOption - 1)).setChecked(true);
		}
		if (groundOption > 0) {
			((RadioButton) rgGroundSet.getChildAt(groundOption - 1)).setChecked(true);
		}
		sbSpeed.setProgress(speed);
		sbSmart.setProgress(smart);
		sbWit.setProgress(wit);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_property, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.info(TAG, "onStart.....");
		// loadSettings runs before setListeners, so the restored values are in place before the
		// listeners that save and send are attached.
		loadSettings();
		setListeners();
	}

	/**
	 * Each button picks a preset from the site and ground pair; for example, checking site_wide
	 * while ground_soft is checked gives speed 90, smart 65 and wit 100. If the other group has
	 * nothing checked, its first child is checked instead. That re-enters this method for that
	 * button, which applies the preset there, and the outer call then continues with the levels
	 * left in the fields. After the switch, the levels go to the seek bars, all five values are
	 * saved and sent, and a sound plays.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (suppressCallbacks) {
			return;
		}
		switch (checkedId) {
			case R.id.site_small:
				siteOption = 1;
				if (rgGroundSet.getCheckedRadioButtonId() == R.id.ground_soft) {
					speed = 45;    // 速度
					smart = 40;    // 智能度
					wit = 100;	   // 分散度
				} else if (rgGroundSet.getCheckedRadioButtonId() == R.id.ground_hardness) {
					speed = 40;
					smart = 10;
					wit = 50;
				} else {
					((RadioButton) rgGroundSet.getChildAt(0)).setChecked(true);
				}
				break;
			case R.id.site_wide:
				siteOption = 2;
				if (rgGroundSet.getCheckedRadioButtonId() == R.id.ground_soft) {
					speed = 90;
					smart = 65;
					wit = 100;
				} else if (rgGroundSet.getCheckedRadioButtonId() == R.id.ground_hardness) {
					speed = 80;
					smart = 45;
					wit = 50;
				} else {
					((RadioButton) rgGroundSet.getChildAt(0)).setChecked(true);
				}
				break;
			case R.id.ground_hardness:
				groundOption = 1;
				if (rgSiteSet.getCheckedRadioButtonId() == R.id.site_small) {
					speed = 40;
					smart = 10;
					wit = 50;
				} else if (rgSiteSet.getCheckedRadioButtonId() == R.id.site_wide) {
					speed = 80;
					smart = 45;
					wit = 50;
				} else {
					((RadioButton) rgSiteSet.getChildAt(0)).setChecked(true);
				}
				break;
			case R.id.ground_soft:
				groundOption = 2;
				if (rgSiteSet.getCheckedRadioButtonId() == R.id.site_small) {
					speed = 45;
					smart = 40;
					wit = 100;
				} else if (rgSiteSet.getCheckedRadioButtonId() == R.id.site_wide) {
					speed = 90;
					smart = 65;
					wit = 100;
				} else {
					((RadioButton) rgSiteSet.getChildAt(0)).setChecked(true);
				}
				break;
			// Any other id, such as -1 for a cleared group, leaves the fields as they are but
			// still falls through to save and send.
			default:
				break;
		}
		Logger.debug(TAG, "site checkId = " + rgSiteSet.getCheckedRadioButtonId() + "...ground id = " + rgGroundSet.getCheckedRadioButtonId());
		sbSpeed.setProgress(speed);
		sbSmart.setProgress(smart);
		sbWit.setProgress(wit);
		PrefsHelper.putInt("property_speed", speed);
		PrefsHelper.putInt("property_smart", smart);
		PrefsHelper.putInt("property_wit", wit);
		PrefsHelper.putInt("property_site", siteOption);
		PrefsHelper.putInt("property_ground", groundOption);
		CommandSender.getInstance().sendParams(siteOption, groundOption, speed, smart, wit);
		SoundPlayer.playSound(4);
	}
}
