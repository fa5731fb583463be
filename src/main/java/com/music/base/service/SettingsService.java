package com.music.base.service;

import android.content.Context;

/**
 * Service that the settings page runs on a double tap of the version entry. Nothing registers
 * one, so the double tap has no effect.
 */
public interface SettingsService {

    void execute(Context context);
}
