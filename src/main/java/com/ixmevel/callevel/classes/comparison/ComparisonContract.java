/*
 * Groups the four MVP interfaces of the comparison screen, which sets the user's run (me) against
 * another runner's trip (them) split by split. One presenter plays both presenter roles, and the
 * view fills itself from the view model in two calls. The view model holds the raw splits for each
 * side plus the display strings derived from them.
 */
package com.ixmevel.callevel.classes.comparison;

import com.ixmevel.callevel.ui.base.mvp.BaseContract;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.trips.model.Split;

import java.util.List;

public class ComparisonContract {
    interface Activity extends BaseContract.Activity {

    }

    interface ActivityPresenter extends BaseContract.ActivityPresenter {
        LoggableType getLoggableType();
        String getAnalyticsPageName();
        String getLoggableId();
    }

    /**
     * getSplitCount is the number of split rows the view draws.
     */
    interface ViewPresenter extends BaseContract.ViewPresenter {
        int getSplitCount();
    }

    interface View extends BaseContract.View<ViewPresenter, ViewModel> {
        /**
         * loadInitialState shows values known before the network call, and showErrorMessage is the
         * path taken when the comparison cannot be loaded.
         */
        void loadInitialState(ViewModel model);
        void showErrorMessage();
    }

    interface ViewModel extends BaseContract.ViewModel {
        String getClassId();
        String getMeAvatarUrl();
        String getMeUnitAveragePace();
        String getMeUnitSplitsPaceAt(int index);
        float getMeUnitSplitsPaceFactorAt(int index);
        int getMeUnitSplitsPaceSize();
        String getMeUnitTotalDistance();
        String getThemAvatarUrl();
        String getThemFirstName();
        String getThemTripUuid();
        String getThemUnitAveragePace();
        String getThemUnitSplitsPaceAt(int index);
        float getThemUnitSplitsPaceFactorAt(int index);
        int getThemUnitSplitsPaceSize();
        String getThemUnitTotalDistance();
        String getUnits();
        boolean isUsingMetricUnits();
        /**
         * The presenter calls the setters first, then updateMeUnitValuesForUI and
         * updateThemUnitValuesForUI, and only then does the view read the getters.
         */
        void setClassId(String classId);
        void setMeAvatarUrl(String meAvatarUrl);
        void setMeKmSplits(List<ComparisonSplit> kmSplits);
        void setMeMileSplits(List<ComparisonSplit> mileSplits);
        void setMeTotalSplits(List<ComparisonSplit> totalSplits);
        void setMeUnitTotalDistance(String meUnitTotalDistance);
        /**
         * These tell the view whether a row index has a pace for that side, because the two sides
         * can have different split counts.
         */
        boolean hasMeUnitSplitsPaceAt(int index);
        boolean hasThemUnitSplitsPaceAt(int index);
        void setThemAvatarUrl(String themAvatarUrl);
        void setThemFirstName(String themFirstName);
        void setThemKmSplits(List<ComparisonSplit> kmSplits);
        void setThemMileSplits(List<ComparisonSplit> mileSplits);
        void setThemTotalSplits(List<ComparisonSplit> totalSplits);
        void setThemTripUuid(String themTripUuid);
        void setThemUnitTotalDistance(String themUnitTotalDistance);
        void updateMeUnitValuesForUI();
        void updateThemUnitValuesForUI();
        List<ComparisonSplit> convertTripSplitsToComparisonSplits(List<Split> splits);
    }
}
