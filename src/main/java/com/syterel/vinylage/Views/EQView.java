/*
 * Builds an equalizer panel at runtime with one vertical bar per equalizer band, plus a bass boost
 * bar, a preset label, and reset and save buttons. The Equalizer and BassBoost objects come from
 * App.instance. Bar moves are written straight to those effects and to SettingsPrefs, and every
 * resync reads levels back from SettingsPrefs. Presets are read from the user_eq_presets table
 * first, followed by the platform's built-in presets, and shown through a list dialog. The dialogs
 * call back into applyPreset, restoreSettings or saveCustomPreset through listener objects that
 * receive this view. The constructors inflate and populate straight away, so the effects should
 * already be available when the view is created.
 */
package com.syterel.vinylage.Views;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.music.AntiquityLog;
import app.music.queue.PlaylistSource;
import playlist.db.PlaylistDbHelper;
import app.model.Playlist;
import app.model.PlaylistBase;
import app.types.PlaylistType;
import app.contract.Disposable;
import app.prefs.SettingsPrefs;
import app.ui.dialog.EqPresetListDialog;
import app.ui.dialog.DialogEditBox;
import app.dialog.MsgBoxButtons;
import app.common.adapter.AppUtils;
import com.app.service.effects.BassBoostEffect;
import com.app.service.effects.EqualizerEffect;
import app.musicbar.BarShape;
import app.musicbar.VerticalCenteredSeekBar;
import app.catalog.DialogThemeProvider;
import app.ui.page2.BassBoostEnabledListener;
import app.view.EqItemClickListener;
import app.view.EqTextListener;
import app.view.EqDismissListener;
import app.locator.ServiceLocator;

import com.syterel.views.Views.SeekBars.VerticalSeekBar;
import com.syterel.vinylage.App;
import com.vega.stereo.R;

import java.util.ArrayList;

/**
 * Handles its own seek bar and click events: band bars, the bass boost bar, the preset label and
 * both buttons all register this instance as their listener.
 */
public class EQView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, Disposable {
    public FragmentManager fragmentManager;
    public LinearLayout bandContainer;
    public VerticalSeekBar bassBoostSeekBar;
    public TextView presetText;
    public Button resetButton;
    public AppCompatImageButton savePresetButton;
    /**
     * Holds the user presets in _id order, then the system presets in platform index order;
     * indexOfPreset and the chooser dialog depend on this order.
     */
    public ArrayList<Playlist> presets = new ArrayList<Playlist>();
    /**
     * Set from outside and only invoked by restoreSettings, where it is cast to
     * BassBoostEnabledListener before the call.
     */
    public OnBassBoostEnabledListener bassBoostListener;

    /**
     * Set by populateBands from the live Equalizer; they stay zero until an enabled equalizer has
     * been seen.
     */
    public short bandCount;
    /**
     * Level that a band bar shows at its middle; it is also the default for bands that have
     * nothing stored in SettingsPrefs.
     */
    public short midBandLevel;
    public short minBandLevel;
    public short maxBandLevel;
    /**
     * Counts only the platform's built-in presets, not the rows from the database.
     */
    public short presetCount;

    public EQView(Context context) {
        super(context);
        initView(null, 0);
    }

    public EQView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public EQView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, 0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic setProgress calls from populateBands and
        // syncBandProgress also come through here and write the same level back to the effect and
        // to SettingsPrefs.
        try {
            if (seekBar instanceof VerticalCenteredSeekBar) {
                Equalizer eq = getEqualizerFX();
                if (eq != null) {
                    // The tag is the band index, boxed as a Short by populateBands; any other tag
                    // type would throw here and be logged by the catch below.
                    short band = (Short) seekBar.getTag();
                    // Progress runs from zero to max minus min. For example, with a range of
                    // -1500..1500 millibels, progress 1500 becomes level 0 and progress 0 becomes
                    // -1500.
                    short value = (short) (progress + minBandLevel);
                    eq.setBandLevel(band, value);
                    SettingsPrefs.setEqBand(band, value);
                }
            }
            else if (seekBar instanceof VerticalSeekBar) {
                BassBoost fx = getBassBoostFX();
                if (fx != null) {
                    short strength = (short) progress;
                    // The strength is only pushed to the effect when the device supports it, but
                    // it is persisted either way.
                    if (fx.getStrengthSupported()) {
                        fx.setStrength(strength);
                    }
                    // Updates the cached value and marks it loaded, so later getBassBoostLevel
                    // calls can use it without rereading the preferences.
                    SettingsPrefs.bassBoostLevel = strength;
                    SettingsPrefs.bassBoostLevelLoaded = true;
                    SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
                    editor.putInt("BassBoostLevel", strength);
                    editor.apply();
                }
            }
        }
        catch (Exception e) {
            AntiquityLog.logErrorWithThrowable("EQView", "Exception was thrown on onProgressChanged", e);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        try {
            // Dispatches on view ids, because a single listener serves the save button, the reset
            // button and the preset label.
            switch (view.getId()) {
                case R.id.btn_save_preset:
                    savePreset();
                    break;
                case R.id.btn_reset:
                    Equalizer eq = getEqualizerFX();
                    if (eq != null) {
                        EqualizerEffect fx = App.instance.getCache();
                        // Reset only acts while the equalizer effect is created and enabled;
                        // otherwise the click does nothing.
                        if (fx.created && fx.isEnabled()) {
                            fx.centerBands();
                            fx.saveBandLevels();

                            // Redraws every band bar from the levels now stored in SettingsPrefs
                            // after centering.
                            syncBandProgress(eq, bandCount);
                        }
                    }
                    break;
                case R.id.txt_preset:
                    showPresetChooser();
                    break;
            }
        }
        catch (Exception e) {
            AntiquityLog.logException("EQView", e);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The bass boost bar is left out here on purpose; its state goes through
        // setBassBoostEnabled instead.
        super.setEnabled(enabled);
        if (bandContainer != null) {
            int count = bandContainer.getChildCount();
            for (int x = 0; x < count; x++) {
                View element = bandContainer.getChildAt(x);
                if (element instanceof VerticalCenteredSeekBar) {
                    element.setEnabled(enabled);
                }
            }
        }
        if (presetText != null) {
            presetText.setEnabled(enabled);
        }
        if (resetButton != null) {
            resetButton.setEnabled(enabled);
        }
        if (savePresetButton != null) {
            savePresetButton.setEnabled(enabled);
        }
    }

    /**
     * Only touches the bass boost bar while it is visible, which means while bass boost strength
     * is supported.
     */
    public void setBassBoostEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (bassBoostSeekBar != null && bassBoostSeekBar.getVisibility() == VISIBLE) {
            bassBoostSeekBar.setEnabled(enabled);
        }
    }

    public void setFragmentManager(FragmentManager value) {
        fragmentManager = value;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setOnBassBoostEnabledListener(OnBassBoostEnabledListener listener) {
        bassBoostListener = listener;
    }

    /**
     * The bands are built at most once per instance, and only when the equalizer is available. If
     * it is null, initialized stays false so a later call can try again. The visibility and bass
     * boost steps at the end run on every call.
     */
    public void populateBands() {
        if (initialized) {
            return;
        }

        Equalizer eq = getEqualizerFX();
        if (eq != null) {
            bandCount = eq.getNumberOfBands();
            minBandLevel = eq.getBandLevelRange()[0];
            maxBandLevel = eq.getBandLevelRange()[1];
            // Midpoint of the level range. For example, -1500 and 1500 give -1500 + 3000 / 2 = 0.
            midBandLevel = (short) (minBandLevel + ((maxBandLevel - minBandLevel) / 2));

            // The bass boost bar gets the same width as the band bars so all the bars line up.
            int width = getSeekBarWidth();

            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            bassBoostSeekBar.setLayoutParams(parms);

            // One VerticalCenteredSeekBar is created per band, and its progress is offset by
            // minBandLevel so that zero is the bottom of the range.
            short index = 0;
            while (index < bandCount) {
                parms = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                VerticalCenteredSeekBar seekBar = new VerticalCenteredSeekBar(getContext());
                seekBar.setPadding(0, AppUtils.dpToPx(getContext(), 8), 0, AppUtils.dpToPx(getContext(), 22));
                seekBar.setLayoutParams(parms);
                seekBar.setMax(maxBandLevel - minBandLevel);
                // Uses the stored level for the band, or the midpoint when none is stored,
                // converted to progress by subtracting minBandLevel.
                seekBar.setProgress(SettingsPrefs.getEqBand(index, midBandLevel) - minBandLevel);
                // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. For example,
                // 910000 becomes 910 and is shown in Hz.
                int centerFreq = eq.getCenterFreq(index) / 1000;
                String label;
                // Frequencies of 1000 Hz and above are shown in kHz rounded to one decimal. For
                // example, 3600 Hz shows as 3.6, and 14000 Hz gives 14.0, which shows as 14.
                if (centerFreq < 1000) {
                    label = centerFreq + getContext().getResources().getString(R.string.hz);
                }
                else {
                    double db = AppUtils.roundTo((double) centerFreq / 1000.0, 1);
                    // whole kHz values are shown without a fraction
                    label = (db - Math.floor(db) == 0 ? String.valueOf((int) db) : String.valueOf(db)) +
                            getContext().getResources().getString(R.string.khz);
                }
                seekBar.setLabel(label);
                // The band index is stored as the tag because onProgressChanged and
                // syncBandProgress need it to find the band.
                seekBar.setTag(index);
                seekBar.setEnabled(SettingsPrefs.isUseEq());
                seekBar.loadColors(android.R.attr.textColorSecondary,
                        R.attr.attrSeekBarColorFrom,
                        R.attr.attrSeekBarColorTo,
                        android.R.attr.textColorSecondary);
                seekBar.setSwitchType(BarShape.Rectangle);
                seekBar.setOnSeekBarChangeListener(this);
                bandContainer.addView(seekBar);

                index++;
            }

            // The preset label is hidden when the platform has no built-in presets, even if user
            // presets exist.
            presetCount = eq.getNumberOfPresets();
            loadPresets(eq);
            presetText.setVisibility(presetCount > 0 ? VISIBLE : INVISIBLE);
            // Shows the name of the saved current preset, but only if it still matches an entry in
            // the freshly loaded list.
            int currentPresetIndex = indexOfPreset(SettingsPrefs.getEqualizer());
            if (currentPresetIndex >= 0 && currentPresetIndex < presets.size()) {
                presetText.setText(presets.get(currentPresetIndex).name);
            }

            // Set only after the bars exist, so the early return above can never skip building
            // them.
            initialized = true;
        }

        // Without an equalizer, the reset row is removed from the layout, while the preset row
        // keeps its space but is hidden.
        findViewById(R.id.layout_reset).setVisibility(eq != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.layout_preset).setVisibility(eq != null ? View.VISIBLE : View.INVISIBLE);

        // The bass boost bar is shown only when a created BassBoost reports that it supports
        // strength.
        boolean bb_supported = isBassBoostSupported();
        if (bb_supported) {
            bassBoostSeekBar.setEnabled(SettingsPrefs.isUseBassBoost());
            bassBoostSeekBar.setProgress(SettingsPrefs.getBassBoostLevel());
        }
        bassBoostSeekBar.setVisibility(bb_supported ? VISIBLE : GONE);
    }

    /**
     * Guards populateBands so the band bars are not added twice.
     */
    public boolean initialized = false;

    /**
     * All three constructors run this method; it inflates the layout into this view before
     * binding, and any failure is logged rather than thrown.
     */
    public final void initView(AttributeSet attrs, int defStyle) {
        try {
            inflate(getContext(), R.layout.view_eq, this);

            bindViews();
            populateBands();
        }
        catch (Exception e) {
            AntiquityLog.logException("EQView", e);
        }
    }

    /**
     * Returns the BassBoost as soon as the effect is created; unlike the equalizer, it does not
     * require the effect to be enabled.
     */
    private BassBoost getBassBoostFX() {
        BassBoostEffect fx = App.instance.getLoader();
        if (fx.created) {
            return fx.bassBoost;
        }
        return null;
    }

    /**
     * Returns null unless the effect is both created and enabled, so every equalizer feature in
     * this view goes quiet while the effect is off.
     */
    private Equalizer getEqualizerFX() {
        EqualizerEffect fx = App.instance.getCache();
        if (fx.created && fx.isEnabled()) {
            return fx.equalizer;
        }
        return null;
    }

    /**
     * Starts from the seek_bar_width dimension and narrows it to 85 percent only when all four
     * screen conditions below hold.
     */
    private int getSeekBarWidth() {
        int width = (int) getResources().getDimension(R.dimen.seek_bar_width);

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // A large display is one whose shorter side is at least 600 dp, for example 1200 px at
        // density 2.0.
        boolean largeDisplay = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density >= 600;
        // narrower bars on smaller, non-widescreen, low-density screens
        if (AppUtils.getScreenType(display) == 2 &&
                AppUtils.getScreenRatio(display) < 1.7777778F &&
                displayMetrics.density <= 2.0F && !largeDisplay) {
            // For example, a 100 px base width becomes 85 px.
            width = (int) (width * 0.85);
        }

        return width;
    }

    /**
     * Works only while a fragment manager is set. It proposes a default name one higher than the
     * largest number already used after "Preset" in the database, then asks the user to confirm or
     * edit it in a text dialog.
     */
    public final void savePreset() {
        if (fragmentManager != null) {
            PlaylistDbHelper dbHelper = new PlaylistDbHelper(getContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            int lastCount = 0;
            // LIKE in SQLite ignores ASCII case, so names such as preset4 are counted as well.
            String query = "_name LIKE ?";
            Cursor cursor = db.query("user_eq_presets", null, query,
                    new String[]{"Preset%"},
                    null, null, null);

            // find the highest number used in default preset names
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex("_name");
                    do {
                        String value = cursor.getString(nameIndex);
                        int number = 0;

                        try {
                            // Drops the six characters of "Preset". A bare "Preset" or a name such
                            // as "PresetA" fails to parse and counts as 0. For example, Preset3,
                            // Preset7 and PresetX give 7, so the dialog proposes Preset8.
                            number = Integer.parseInt(value.substring(6, value.length()));
                        }
                        catch (NumberFormatException ignored) {
                        }

                        lastCount = Math.max(lastCount, number);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
            db.close();

            // With no matching rows, lastCount stays 0 and the proposed name is Preset1.
            String presetName = "Preset" + String.valueOf(lastCount + 1);
            DialogEditBox dialog = DialogEditBox.newInstance(
                    R.string.msgbox_save_eq_preset,
                    R.string.msgbox_save_eq_preset_desc,
                    presetName,
                    MsgBoxButtons.OkCancel,
                    R.attr.attrIconEQ);
            // The submit listener is expected to pass the entered name on to saveCustomPreset.
            dialog.submitListener = new EqTextListener(this);
            dialog.dismissListener = new EqDismissListener(this);
            dialog.show(fragmentManager, "askEQPresetName");
        }
    }

    /**
     * Looks up the inflated children and registers this view as their listener; a missing view is
     * logged and leaves the remaining fields unset.
     */
    public final void bindViews() {
        try {
            bandContainer = (LinearLayout) findViewById(R.id.band_placeholder);
            presetText = (TextView) findViewById(R.id.txt_preset);
            presetText.setOnClickListener(this);
            bassBoostSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_bass_boost);
            bassBoostSeekBar.setOnSeekBarChangeListener(this);
            resetButton = (Button) findViewById(R.id.btn_reset);
            resetButton.setOnClickListener(this);
            savePresetButton = (AppCompatImageButton) findViewById(R.id.btn_save_preset);
            savePresetButton.setOnClickListener(this);
        }
        catch (Exception e) {
            AntiquityLog.logException("EQView", e);
        }
    }

    /**
     * Rebuilds presets from scratch on each call, so repeated calls do not duplicate entries.
     */
    public final void loadPresets(Equalizer eq) {
        presets.clear();

        PlaylistDbHelper dbHelper = new PlaylistDbHelper(App.getContext());
        ArrayList<Playlist> values = new ArrayList<Playlist>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Database rows give the user presets their order by _id, and position holds that _id,
        // which indexOfPreset compares later.
        Cursor cursor = db.query("user_eq_presets", null, null, null, null, null, "_id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index1 = cursor.getColumnIndex("_id");
                int index2 = cursor.getColumnIndex("_name");
                int index3 = cursor.getColumnIndex("_band_count");
                int index4 = cursor.getColumnIndex("_band_values");
                int index5 = cursor.getColumnIndex("_use_bb");
                int index6 = cursor.getColumnIndex("_bb_enable");
                int index7 = cursor.getColumnIndex("_bb_value");

                do {
                    // Preset data is kept in Playlist fields: trackCount holds the band count,
                    // description holds the band levels, editable says whether bass boost is
                    // stored, favorite holds the bass boost on state, and rating holds its
                    // strength.
                    Playlist item = new Playlist(PlaylistType.UserDefined);
                    item.position = cursor.getInt(index1);
                    item.name = cursor.getString(index2);
                    item.setTrackCount(cursor.getInt(index3));
                    item.setDescription(cursor.getString(index4));
                    item.setEditable(cursor.getInt(index5) != 0);
                    item.setFavorite(cursor.getInt(index6) != 0);
                    item.setRating(cursor.getInt(index7));
                    values.add(item);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();

        // User presets are added before system presets, so list indices for system presets start
        // after the last user row.
        presets.addAll(values);

        // For system presets, position is the platform preset index that applyPreset passes to
        // usePreset.
        short count = eq.getNumberOfPresets();
        int index = 0;
        while (index < count) {
            Playlist item = new Playlist(PlaylistType.System);
            item.position = index;
            item.name = eq.getPresetName((short) index);
            presets.add(item);

            index++;
        }
    }

    /**
     * Reads each tagged bar's level from SettingsPrefs, using the midpoint as the default, rather
     * than reading the effect itself. Nothing happens when eq is null.
     */
    public final void syncBandProgress(Equalizer eq, short index) {
        ViewGroup parent = bandContainer;
        if (eq != null) {
            for (int x = 0; x < parent.getChildCount(); x++) {
                View element = parent.getChildAt(x);
                if (element instanceof VerticalCenteredSeekBar) {
                    VerticalCenteredSeekBar sb = (VerticalCenteredSeekBar) element;
                    if (sb.getTag() != null) {
                        sb.setProgress(SettingsPrefs.getEqBand((Short) sb.getTag(), midBandLevel) - minBandLevel);
                    }
                }
            }
        }
    }

    /**
     * Matches on both type and position, because a user preset _id and a system preset index can
     * hold the same number. Returns -1 when nothing matches.
     */
    public final int indexOfPreset(PlaylistBase value) {
        int result = -1;

        int index = 0;
        while (index < presets.size()) {
            Playlist item = presets.get(index);
            if (value.type == item.type && value.position == item.position) {
                return index;
            }

            index++;
        }

        return result;
    }

    /**
     * The chooser opens only when a fragment manager is set and the platform has at least one
     * built-in preset.
     */
    public final void showPresetChooser() {
        if (fragmentManager != null && presetCount > 0) {
            ArrayList<Playlist> values = presets;
            // The selected index refers to the combined list, so the dialog receives the whole
            // presets list as its source.
            int selected = indexOfPreset(SettingsPrefs.getEqualizer());

            EqPresetListDialog dialog = new EqPresetListDialog();
            PlaylistSource applier = ServiceLocator.get(PlaylistSource.class);
            if (applier != null)
                dialog.setStyle(1, ((DialogThemeProvider) applier).getThemeResId());

            Bundle args = new Bundle();
            args.putInt("title", R.string.presets);
            args.putInt("value", selected);
            args.putParcelableArrayList("source", values);
            args.putInt("header_icon", R.attr.attrIconEQ);
            dialog.setArguments(args);
            dialog.itemClickListener = new EqItemClickListener(this);
            dialog.show(fragmentManager, "choosePreset");
        }
    }

    /**
     * Ignores any preset whose position is outside 0 to presetCount - 1. Otherwise it records the
     * choice, loads the platform preset into the effect, and copies each resulting band level into
     * SettingsPrefs so the bars can be resynced.
     */
    public final void applyPreset(Playlist value) {
        short index = (short) value.position;
        if (index < 0 || index >= presetCount) {
            return;
        }

        SettingsPrefs.setEqualizer(value);
        presetText.setText(value.name);

        Equalizer eq = getEqualizerFX();
        if (eq != null) {
            // The per-band levels are only known after usePreset, which is why they are read back
            // from the effect rather than computed here.
            eq.usePreset(index);

            int x = 0;
            while (x < bandCount) {
                SettingsPrefs.setEqBand((short) x, eq.getBandLevel((short) x));

                x++;
            }

            syncBandProgress(eq, bandCount);
        }
    }

    /**
     * Applies a stored user preset. Band levels are set only when the number of stored values
     * equals bandCount, and each value outside the min..max range is skipped.
     */
    public final void restoreSettings(Playlist value) {
        // split drops trailing empty strings, so a stored "0;300;-200;" gives three values. A
        // non-numeric entry makes parseShort throw out of this method.
        String[] values = value.description.split(";");
        if (values.length == bandCount) {
            Equalizer eq = getEqualizerFX();
            if (eq != null) {
                int x = 0;
                while (x < values.length) {
                    short band = Short.parseShort(values[x].trim());
                    if (band >= minBandLevel && band <= maxBandLevel) {
                        eq.setBandLevel((short) x, band);
                        SettingsPrefs.setEqBand((short) x, band);
                    }

                    x++;
                }
            }

            BassBoost fx = getBassBoostFX();
            // Bass boost is restored only when the preset says it stored bass boost; a disabled
            // state also sets the strength to 0.
            if (fx != null && value.editable) {
                boolean enabled = value.favorite;
                fx.setEnabled(enabled);
                setBassBoostEnabled(enabled);
                SettingsPrefs.setUseBassBoost(enabled);

                short strength = (short) (enabled ? value.rating : 0);
                if (fx.getStrengthSupported()) {
                    fx.setStrength(strength);
                }
                SettingsPrefs.bassBoostLevel = strength;
                SettingsPrefs.bassBoostLevelLoaded = true;
                SharedPreferences.Editor editor = SettingsPrefs.preferences.edit();
                editor.putInt("BassBoostLevel", strength);
                editor.apply();
                bassBoostSeekBar.setProgress(SettingsPrefs.getBassBoostLevel());
                if (bassBoostListener != null) {
                    ((BassBoostEnabledListener) bassBoostListener).onBassBoostEnabled(this, enabled);
                }
            }

            // The preset name and selection are updated only when the band count matched; a
            // mismatched preset changes nothing.
            SettingsPrefs.setEqualizer(value);
            presetText.setText(value.name);

            syncBandProgress(eq, bandCount);
        }
    }

    //region public methods
    public void saveCustomPreset(String value) {
        // Blank or null names are ignored. The current levels and bass boost state are stored
        // using the same field layout that loadPresets reads back, then the saved preset becomes
        // the current one.
        try {
            if (value == null || value.trim().isEmpty()) {
                return;
            }

            Playlist preset = new Playlist(PlaylistType.UserDefined);
            preset.name = value;
            preset.trackCount = bandCount;

            StringBuilder values = new StringBuilder();
            short index = 0;
            while (index < bandCount) {
                // Bands with no stored level are written as 0, and every value is followed by a
                // semicolon, which restoreSettings later splits on.
                values.append(SettingsPrefs.getEqBand(index, (short) 0)).append(';');

                index++;
            }
            preset.description = values.toString();
            preset.editable = true;
            // Bass boost is always stored with custom presets, so restoreSettings will apply it
            // when the preset is chosen.
            preset.favorite = SettingsPrefs.isUseBassBoost();
            preset.rating = SettingsPrefs.getBassBoostLevel();

            PlaylistDbHelper dbHelper = new PlaylistDbHelper(App.getContext());
            // The returned preset replaces the local one, and that returned object is what
            // SettingsPrefs records as current.
            preset = dbHelper.saveEqPreset(preset);

            Equalizer eq = getEqualizerFX();
            if (eq != null) {
                loadPresets(eq);
            }

            // The reload above only happens while the equalizer is enabled, but the selection is
            // recorded either way.
            SettingsPrefs.setEqualizer(preset);
            presetText.setText(preset.name);
        }
        catch (Exception e) {
            AntiquityLog.logException("EQView", e);
        }
    }

    /**
     * True only for a created BassBoost that supports strength; populateBands uses this to decide
     * whether the bass boost bar is shown.
     */
    public boolean isBassBoostSupported() {
        BassBoost fx = getBassBoostFX();
        return (fx != null && fx.getStrengthSupported());
    }
    //endregion

    @Override
    public void dispose() {
        // Removes the band bars but leaves initialized true, so populateBands on this instance
        // will not rebuild them.
        try {
            if (bandContainer != null)
                bandContainer.removeAllViews();
        }
        catch (Exception e) {
            AntiquityLog.logException("EQView", e);
        }
    }

    //region Listener interfaces
    public interface OnBassBoostEnabledListener {
        /**
         * Receives the view and the bass boost state that restoreSettings has just applied.
         */
        void onBassBoostEnabled(View view, boolean bassBoostEnabled);
    }
    //endregion
}
