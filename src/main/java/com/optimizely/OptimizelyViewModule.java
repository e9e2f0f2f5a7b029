/*
 * Holds the view-related parts of Optimizely: the view tracker, the id manager, assets and fonts.
 * sharedInstance keeps one instance per process and registers it with the Optimizely passed in.
 * The id manager is created at construction, but views, assets and fontsManager are created only
 * by initialize when an application exists, so the methods that use them rely on initialize having
 * run. setEditorModule must come first, because initialize hands the editor module to the
 * components it builds. loadGoals rewrites the element ids of tap and view goals and records which
 * known experiments use each goal.
 */
package com.optimizely;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.optimizely.Assets.OptimizelyAssets;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.View.ActiveChangesStack;
import com.optimizely.View.GoalHandler;
import com.optimizely.View.OptimizelyViews;
import com.optimizely.View.idmanager.OptimizelyIdManager;
import com.optimizely.fonts.OptimizelyFontAnalyzer;
import com.optimizely.fonts.OptimizelyFontsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

public class OptimizelyViewModule implements ViewModule {

    /**
     * Null until initialize runs with an application present.
     */
    OptimizelyViews views;
    OptimizelyIdManager idManager;
    OptimizelyAssets assets;
    OptimizelyFontsManager fontsManager;

    /**
     * Read by initialize when it builds views, the goal handler and assets; setting it afterwards
     * does not reach those objects.
     */
    private EditorModule editorModule;
    Context context;
    Optimizely optimizely;
    static OptimizelyViewModule sharedInstance;

    public void setOptimizely(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    private OptimizelyViewModule(Optimizely optimizely) {
        this.optimizely = optimizely;
        // Built in the constructor, so every instance has an id manager from the start.
        idManager = new OptimizelyIdManager(optimizely, this);
    }

    OptimizelyViewModule(Context context, Optimizely optimizely) {
        this(optimizely);
        this.context = context;
    }

    /**
     * Synchronized, so only one instance is created. Later calls keep the first Optimizely in the
     * field and only register this instance with the Optimizely passed in.
     */
    synchronized static OptimizelyViewModule sharedInstance(Optimizely optimizely) {
        if (sharedInstance == null) {
            sharedInstance = new OptimizelyViewModule(optimizely);
        }
        optimizely.setViewModule(sharedInstance);
        return sharedInstance;
    }


    public void trackViewGoal(String value) {
        // A null value is ignored; any other value needs the views object that initialize creates.
        if (value != null) {
            views.getGoalHandler().handleViewGoal(value);
        }
    }
    /*
     * Setter for Editor Module
     */
    @Override
    public void setEditorModule(EditorModule editorModule) {
        this.editorModule = editorModule;
    }

    /**
     * Initializes views, assets and fonts when an application is available.
     */
    @Override
    public void initialize(OkHttpClient httpClient) {
        if (optimizely.getApplication() != null) {

            // The fonts manager below takes the editor module from optimizely.getEditorModule()
            // rather than this module's field, so the two can differ when setEditorModule was
            // given another module.
            views = new OptimizelyViews(optimizely.getApplication(),
                    optimizely, this, editorModule, new GoalHandler(optimizely, this, editorModule), new ActiveChangesStack(this));
            assets = new OptimizelyAssets(optimizely, this , editorModule, httpClient);
            fontsManager = new OptimizelyFontsManager(optimizely, optimizely.getEditorModule(), new OptimizelyFontAnalyzer(optimizely));
        }
    }

    /**
     * Set Optimizely id for view.
     *
     * @param optimizelyId id for the view.
     * @param view to set.
     */

    public void setOptimizelyId(String optimizelyId, View view) {
        if (idManager!= null) {
            idManager.setOptimizelyId(optimizelyId,view);
        }
    }

    public Activity getForegroundActivity() {
        return getViews().getCurrentActivity();
    }
    @Override
    public void stopViewModule() {
        // Needs views from initialize.
        views.stop();
    }

    @Override
    public boolean isAssetCached(Map assetMap) {
        return assets.isAssetCached(assetMap);
    }

    @Override
    public void prepareAssets(Map assetMap) {
        assets.prepareAsset(assetMap);
    }

    public OptimizelyFontsManager getFontsManager() { return fontsManager; }

    /**
     * Load (register) goals.
     *
     * @param newGoals           goals to register.
     * @param existingExperiments current existing experiments.
     * @param goalsToExperiments mapping of goals to experiments.
     */
    @Override
    public void loadGoals(List<OptimizelyGoal> newGoals, Map<String, OptimizelyExperiment> existingExperiments, Map<String, Set<String>> goalsToExperiments) {
        OptimizelyIdManager idManager = getIdManager();
        // Iterate through each goal
        for (OptimizelyGoal goal : newGoals) {
            Set<String> experimentsUsingGoal = new HashSet<String>();
            List<String> experimentIdsForGoal = goal.getExperimentIds();
            // Goals without experiment ids or element ids are skipped, so they get no entry in
            // goalsToExperiments and their ids are not rewritten.
            if (experimentIdsForGoal == null) {
                // Next goal please
                continue;
            }

            if (goal.getElementIds() == null) {
                // Next goal please
                continue;
            }
            // Tap goals have ids stripped by the id manager, view goals by
            // OptimizelyUtils.stripPackage, and other types keep their ids. The goal object is
            // changed in place, so a second call strips the already stripped ids again.
            if (GoalHandler.Goal.MOBILE_TAP.value().equals(goal.getType())) {
                //strip package name from ids
                List<String> optimizelyIdsWithoutPackageName = new ArrayList<String>(goal.getElementIds().size());
                for(String id : goal.getElementIds()){
                    String idWithoutPackageName = idManager.stripPackageNameFromOptimizelyId(id);
                    optimizelyIdsWithoutPackageName.add(idWithoutPackageName);
                }
                //set the ids without package name back into the goal object
                goal.setElementIds(optimizelyIdsWithoutPackageName);
            } else if (GoalHandler.Goal.MOBILE_VIEW.value().equals(goal.getType())) {
                List<String> strippedElementsIds = new ArrayList<String>(goal.getElementIds().size());
                for(String elementId : goal.getElementIds()){
                    String strippedId = OptimizelyUtils.stripPackage(elementId);
                    strippedElementsIds.add(strippedId);
                }
                goal.setElementIds(strippedElementsIds);
            }
            // Iterate through each experimentId.
            for (String experimentId : experimentIdsForGoal) {
                // Only import existing experiments
                if (existingExperiments.containsKey(experimentId)) {
                    // Create link between goalId and experimentId.
                    experimentsUsingGoal.add(experimentId);
                }
            }
            // A goal with a null id has its ids rewritten but is not recorded. For example, goal
            // 42 with experiments "1" and "2", where only "1" exists, maps "42" to {"1"}. An empty
            // set is stored when no experiment exists, and an earlier entry for the same id is
            // replaced.
            Long goalId = goal.getId();
            if (goalId != null) {
                goalsToExperiments.put(Long.toString(goalId), experimentsUsingGoal);
            }
        }
    }

    public OptimizelyViews getViews() {
        return views;
    }

    public OptimizelyIdManager getIdManager() {
        return idManager;
    }

    public OptimizelyAssets getAssets() {return assets;}
};
