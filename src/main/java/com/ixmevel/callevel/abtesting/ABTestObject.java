package com.ixmevel.callevel.ABTesting;

import android.content.Context;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.optimizely.CodeBlocks.CodeBranch;
import com.optimizely.CodeBlocks.DefaultCodeBranch;

import java.util.Locale;

/*
Converts the ABTest data object into code blocks that Optimizely can execute
to determine which part of the test the client is in and then also tracks most
of the test state for us
 */
public class ABTestObject {

    /**
     * Runs the test's code block right away, so the variation is fixed once construction finishes.
     * Field initializers, including the branches below and variation = DEFAULT, run before this
     * body, so a branch chosen here is not overwritten afterwards.
     */
    public ABTestObject(ABTestManager.ABTest abTestData) {
        testName = abTestData.getTestName();
        variationOverride = abTestData.getVariationOverride();
        englishOnly = abTestData.isEnglishOnly();
        // Build an array of CodeBranches (and name each branch) with the correct # of non-default variations
        String[] branchNames = abTestData.getBranchNames();
        // Only as many branches as there are names are passed, so the code block sees exactly the
        // configured variations.
        CodeBranch[] variationBranches = new CodeBranch[branchNames.length];
        CodeBranch[] activeBranches = {branchA, branchB, branchC, branchD, branchE};
        for (int i = 0; i < branchNames.length; i++) {
            String branchName = branchNames[i];
            // At most five names are supported; a sixth would index past activeBranches and throw
            // ArrayIndexOutOfBoundsException.
            CodeBranch branch = activeBranches[i];
            branch.branchName = branchName;
            variationBranches[i] = branch;
        }
        abTestData.getCodeBlock().execute(defaultCodeBranch, variationBranches);
    }

    // overriden method called to set up the variation of the test we are in
    private final DefaultCodeBranch defaultCodeBranch = new DefaultCodeBranch() {
        @Override
        public void execute() {
            // Runs when the code block picks this branch; the name is recorded so
            // getVariationBranchName can report it.
            ABTestObject.this.variationBranchName = branchName;
            ABTestObject.this.variation = ABTestManager.TestVariation.DEFAULT;
        }
    };

    // Catalog variations of a test
    private final CodeBranch branchA = new CodeBranch() {
        @Override
        public void execute() {
            ABTestObject.this.variationBranchName = branchName;
            ABTestObject.this.variation = ABTestManager.TestVariation.A;
        }
    };

    private final CodeBranch branchB = new CodeBranch() {
        @Override
        public void execute() {
            ABTestObject.this.variationBranchName = branchName;
            ABTestObject.this.variation = ABTestManager.TestVariation.B;
        }
    };

    private final CodeBranch branchC = new CodeBranch() {
        @Override
        public void execute() {
            ABTestObject.this.variationBranchName = branchName;
            ABTestObject.this.variation = ABTestManager.TestVariation.C;
        }
    };

    private final CodeBranch branchD = new CodeBranch() {
        @Override
        public void execute() {
            ABTestObject.this.variationBranchName = branchName;
            ABTestObject.this.variation = ABTestManager.TestVariation.D;
        }
    };

    private final CodeBranch branchE = new CodeBranch() {
        @Override
        public void execute() {
            ABTestObject.this.variationBranchName = branchName;
            ABTestObject.this.variation = ABTestManager.TestVariation.E;
        }
    };

    // Test name
    private String testName;

    /**
     * The English-only check wins over both the override and the assigned variation; the override
     * wins over the assigned one.
     */
    public ABTestManager.TestVariation getVariation(Context context) {
        // If locale is not english only return default variation
        if(englishOnly && !RKPreferenceManager.getInstance(context).getLocale().getLanguage().equals(Locale.ENGLISH.getLanguage())){
            return ABTestManager.TestVariation.DEFAULT;
        }
        return variationOverride != null ? variationOverride : variation;
    }

    private ABTestManager.TestVariation variationOverride;
    private boolean englishOnly;
    private ABTestManager.TestVariation variation = ABTestManager.TestVariation.DEFAULT;

    public String getVariationBranchName() {
        return variationBranchName;
    }

    private String variationBranchName;
}
