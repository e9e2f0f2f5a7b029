/*
 * Turns a cumulative distance into a tier emoji and a 0–100 progress value within that tier. Both
 * functions walk the same ascending thresholds up to 50000, with the first matching branch
 * winning, so a change to a boundary in one needs the same change in the other. Above 50000 they
 * differ: emojiForDistance has a single last tier, while progressForDistance has a 50000–59999
 * band and then a fixed 50001–60000 band.
 */
package com.ixmevel.callevel.core.util

object ProfileUtils {
    fun emojiForDistance(totalDistance: Int): String {
        // Branches are ascending upper bounds and the first hit wins, e.g. 150 fails <10, <50 and
        // <100 and matches <200. Negative distances land in the first tier and anything of 50000
        // or more in the else branch.
        return when {
            totalDistance < 10    -> "\uD83D\uDC23"        // :hatching_chick:
            totalDistance < 50    -> "\uD83D\uDC4F"        // :clap:
            totalDistance < 100   -> "\uD83D\uDD25"        // :fire:
            totalDistance < 200   -> "\uD83D\uDCAF"        // :100:
            totalDistance < 300   -> "\uD83D\uDE4C"        // :raised_hands:
            totalDistance < 400   -> "\u26A1\uFE0F"        // :zap:
            totalDistance < 500   -> "\u2764\uFE0F"        // :heart:
            totalDistance < 600   -> "\uD83C\uDFC5"        // :medal:
            totalDistance < 700   -> "\uD83C\uDF89"        // :tada:
            totalDistance < 800   -> "\uD83D\uDE0E"        // :sunglasses:
            totalDistance < 900   -> "\uD83D\uDE80"        // :rocket:
            totalDistance < 1000  -> "\u2604\uFE0F"        // :comet:
            totalDistance < 2000  -> "\uD83D\uDDFB"        // :mount_fuji:
            totalDistance < 3000  -> "\u270C\uFE0F"        // :v:
            totalDistance < 4000  -> "\uD83E\uDD85"        // :eagle:
            totalDistance < 5000  -> "\uD83D\uDC2C"        // :dolphin:
            totalDistance < 6000  -> "\uD83D\uDC34"        // :horse:
            totalDistance < 7000  -> "\uD83D\uDC3A"        // :wolf:
            totalDistance < 8000  -> "\uD83D\uDC2F"        // :tiger:
            totalDistance < 9000  -> "\uD83E\uDD81"        // :lion_face:
            totalDistance < 10000 -> "\uD83D\uDC32"        // :dragon_face:
            totalDistance < 12000 -> "\uD83E\uDD84"        // :unicorn:
            totalDistance < 14000 -> "\uD83E\uDD96"        // :t-rex:
            totalDistance < 16000 -> "\uD83C\uDF2A\uFE0F"  // :tornado:
            totalDistance < 18000 -> "\uD83C\uDFCE\uFE0F"  // :racing_car:
            totalDistance < 20000 -> "\uD83D\uDE85"        // :bullettrain_front:
            totalDistance < 22000 -> "\uD83D\uDE81"        // :helicopter:
            totalDistance < 24000 -> "\uD83D\uDEE9\uFE0F"  // :small_airplane:
            totalDistance < 26000 -> "\uD83D\uDC51"        // :crown:
            totalDistance < 28000 -> "\uD83D\uDD2D"        // :telescope:
            totalDistance < 30000 -> "\uD83D\uDEF0\uFE0F"  // :satellite_orbital:
            totalDistance < 35000 -> "\uD83D\uDEF8"        // :flying_saucer:
            totalDistance < 40000 -> "\uD83C\uDF0E"        // :earth_americas:
            totalDistance < 45000 -> "\uD83C\uDF1D"        // :full_moon_with_face:
            totalDistance < 50000 -> "\u2600\uFE0F"        // :sunny:
            else                   -> "\uD83E\uDE90"        // :ringed_planet:
        }
    }

    /**
     * Each band's lower and upper match the emojiForDistance tier the distance falls in, except
     * above 50000, where this function has its own bands.
     */
    fun progressForDistance(totalDistance: Int): Int {
        val upper: Int
        val lower: Int
        when {
            totalDistance < 10    -> { lower = 0;      upper = 9 }
            totalDistance < 50    -> { lower = 10;     upper = 49 }
            totalDistance < 100   -> { lower = 50;     upper = 99 }
            totalDistance < 200   -> { lower = 100;    upper = 199 }
            totalDistance < 300   -> { lower = 200;    upper = 299 }
            totalDistance < 400   -> { lower = 300;    upper = 399 }
            totalDistance < 500   -> { lower = 400;    upper = 499 }
            totalDistance < 600   -> { lower = 500;    upper = 599 }
            totalDistance < 700   -> { lower = 600;    upper = 699 }
            totalDistance < 800   -> { lower = 700;    upper = 799 }
            totalDistance < 900   -> { lower = 800;    upper = 899 }
            totalDistance < 1000  -> { lower = 900;    upper = 999 }
            totalDistance < 2000  -> { lower = 1000;   upper = 1999 }
            totalDistance < 3000  -> { lower = 2000;   upper = 2999 }
            totalDistance < 4000  -> { lower = 3000;   upper = 3999 }
            totalDistance < 5000  -> { lower = 4000;   upper = 4999 }
            totalDistance < 6000  -> { lower = 5000;   upper = 5999 }
            totalDistance < 7000  -> { lower = 6000;   upper = 6999 }
            totalDistance < 8000  -> { lower = 7000;   upper = 7999 }
            totalDistance < 9000  -> { lower = 8000;   upper = 8999 }
            totalDistance < 10000 -> { lower = 9000;   upper = 9999 }
            totalDistance < 12000 -> { lower = 10000;  upper = 11999 }
            totalDistance < 14000 -> { lower = 12000;  upper = 13999 }
            totalDistance < 16000 -> { lower = 14000;  upper = 15999 }
            totalDistance < 18000 -> { lower = 16000;  upper = 17999 }
            totalDistance < 20000 -> { lower = 18000;  upper = 19999 }
            totalDistance < 22000 -> { lower = 20000;  upper = 21999 }
            totalDistance < 24000 -> { lower = 22000;  upper = 23999 }
            totalDistance < 26000 -> { lower = 24000;  upper = 25999 }
            totalDistance < 28000 -> { lower = 26000;  upper = 27999 }
            totalDistance < 30000 -> { lower = 28000;  upper = 29999 }
            totalDistance < 35000 -> { lower = 30000;  upper = 34999 }
            totalDistance < 40000 -> { lower = 35000;  upper = 39999 }
            totalDistance < 45000 -> { lower = 40000;  upper = 44999 }
            totalDistance < 50000 -> { lower = 45000;  upper = 49999 }
            totalDistance < 60000 -> { lower = 50000;  upper = 59999 }
            else                   -> { lower = 50001;  upper = 60000 }
        }
        // Integer arithmetic that truncates. Example: 150 in band 100–199 gives 50 * 100 / 99 =
        // 50. Reaching upper gives exactly 100, e.g. 199 gives 99 * 100 / 99.
        val progress = (totalDistance - lower) * 100 / (upper - lower)
        // Clamps to 0–100. A negative distance such as -5 gives -5 * 100 / 9 = -55, which becomes
        // 0.
        return when {
            progress >= 100 -> 100
            progress <= 0   -> 0
            else             -> progress
        }
    }
}
