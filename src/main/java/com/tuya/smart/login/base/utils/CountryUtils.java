package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Countries by their region code (ISO 3166, "BR"): the device's country, a country's name and
 * its dialling code.
 */
public class CountryUtils {
    /** The country of the phone's SIM card, or "" without one. */
    public static String getSimCountry(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephony == null ? null : telephony.getSimCountryIso();
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    /** The country of the device's language settings. */
    public static String getLocaleCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /** The country's name in the device's language. */
    public static String getCountryName(String countryCode) {
        return new Locale("", countryCode).getDisplayCountry();
    }

    /** The country's dialling code ("55" for "BR"), or "" when unknown. */
    public static String getPhoneCode(String countryCode) {
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode.toUpperCase(Locale.US));
        return code == 0 ? "" : String.valueOf(code);
    }
}
