/*
 * Opens outside pages from a Context: a help guide chosen by the device language, and the app's
 * own store listing. Each method builds an ACTION_VIEW intent and starts it. It returns true only
 * when that start call came back without throwing. Any exception is logged under the tag WebLinker
 * and gives false. The class keeps no state, so its QueueSource dispose() has nothing to release.
 */
package app.catalog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.music.AntiquityLog;
import app.music.queue.QueueSource;

import java.util.Locale;

public class StoreLinker implements QueueSource
{
    public boolean openLocalizedGuide(Context context)
    {
        boolean result = false;

        try
        {
            // This is the default locale's language code, e.g. uk on a uk-UA device; any code
            // other than ru or uk falls through to the English guide.
            String lang = Locale.getDefault().getLanguage().toLowerCase();
            String url;

            switch (lang)
            {
                case "ru":
                    url = "https://help.example/guide/ru";
                    break;
                case "uk":
                    url = "https://help.example/guide/uk";
                    break;
                default:
                    url = "https://help.example/guide/en";
                    break;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            result = true;
        }
        catch (Exception e)
        {
            AntiquityLog.logException("WebLinker", e);
        }

        return result;
    }

    public boolean openStorePage(Context context)
    {
        boolean result = false;

        try
        {
            String packageName = context.getPackageName();

            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // NO_HISTORY keeps the store screen out of the back stack once the user leaves it, and
            // MULTIPLE_TASK with NEW_DOCUMENT opens it as a task of its own; the fallback intent
            // below carries none of these flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                // No app handles the market scheme here, so the web listing for the same package
                // is tried; if that also fails, the outer catch logs it and false is returned.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }

            result = true;
        }
        catch (Exception e)
        {
            AntiquityLog.logException("WebLinker", e);
        }

        return result;
    }

    @Override
    public void dispose()
    {

    }
}
