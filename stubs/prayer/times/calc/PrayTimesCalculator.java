// Stand-in for the prayer-times library's calculator (package prayer.times.calc), which no registry
// serves. The astronomy is done by com.batoulapps.adhan:adhan; the day is taken in the device's zone.
package prayer.times.calc;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.SunnahTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

public class PrayTimesCalculator {
    private final CalculationMethod method;

    public PrayTimesCalculator(CalculationMethod method) {
        this.method = method;
    }

    public Map<PrayTime, PrayTimeValue> calculate(Date date, Coordinates coordinates) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        DateComponents components = new DateComponents(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH));
        com.batoulapps.adhan.Coordinates place =
                new com.batoulapps.adhan.Coordinates(coordinates.getLatitude(), coordinates.getLongitude());
        // adhan's maghrib is sunset; the method's maghrib is when the sun is maghribAngle below the
        // horizon, which is adhan's isha for that angle.
        PrayerTimes times = new PrayerTimes(place, components,
                new CalculationParameters(method.fajrAngle, method.ishaAngle));
        PrayerTimes maghrib = new PrayerTimes(place, components,
                new CalculationParameters(method.fajrAngle, method.maghribAngle));

        Map<PrayTime, PrayTimeValue> result = new EnumMap<>(PrayTime.class);
        result.put(PrayTime.FAJR, new PrayTimeValue(times.fajr));
        result.put(PrayTime.SUNRISE, new PrayTimeValue(times.sunrise));
        result.put(PrayTime.DHUHR, new PrayTimeValue(times.dhuhr));
        result.put(PrayTime.ASR, new PrayTimeValue(times.asr));
        result.put(PrayTime.SUNSET, new PrayTimeValue(times.maghrib));
        result.put(PrayTime.MAGHRIB, new PrayTimeValue(maghrib.isha));
        result.put(PrayTime.ISHA, new PrayTimeValue(times.isha));
        // Midnight halfway between sunset and the next fajr.
        result.put(PrayTime.MIDNIGHT, new PrayTimeValue(new SunnahTimes(times).middleOfTheNight));
        return result;
    }
}
