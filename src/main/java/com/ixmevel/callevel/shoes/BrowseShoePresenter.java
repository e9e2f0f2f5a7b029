/*
 * Holds the shoe being edited and the brand/model catalog. It applies each user edit to the shoe
 * and pushes the resulting value back through Callbacks for display. setCurrentShoe must be called
 * before any method that reads currentShoe, and setModelList before fillDataFromCurrentShoe, which
 * looks the brand up in that list. saveClicked writes to the datastore only when the shoe has a
 * non-empty brand, and otherwise calls onNoBrandError.
 */
package com.ixmevel.callevel.shoes;

import java.util.List;

public class BrowseShoePresenter {

    public interface Callbacks {
        void setModels(List<String> models, String currentModel);
        void setModelNameText(String newName);

        void showNicknameDialog(String currentNickname);
        void setNicknameText(String newNickname);

        void moveToStartingDistanceActivity(double startDistance, long retroactiveDate);
        void setStartingDistance(double distance);

        void setLifespan(Shoe shoe);

        void onNoBrandError();
        void populateBrands(List<ModelList.Brand> brands);
        void onBrandSelected(ModelList.Brand brand);
    }

    private Callbacks callbacks;

    private Shoe currentShoe;
    private ModelList modelList;

    private ShoesDatastore datastore;

    /**
     * Set only inside fillDataFromCurrentShoe. If onBrandSelected leads to selectBrand during that
     * call, the stored model is offered instead of no model.
     */
    private boolean useCurrentModel; // is true right after brand select if was really from db

    public BrowseShoePresenter(Callbacks callbacks, ShoesDatastore datastore) {
        this.callbacks = callbacks;
        this.datastore = datastore;
    }

    private boolean validateBrand() {
        // A null shoe, a null brand and an empty brand are all rejected; a brand made only of
        // spaces passes.
        if (currentShoe == null || currentShoe.getBrand() == null || currentShoe.getBrand().equals("")) {
            return false;
        }

        return true;
    }

    public void deleteShoe() {
        datastore.deleteShoe(currentShoe.getShoeId());
    }

    public void fillDataFromCurrentShoe() {
        callbacks.setNicknameText(currentShoe.getNickname());

        // A stored brand that is not in the catalog gives null, and the model list is then left
        // untouched.
        ModelList.Brand brand = modelList.getBrandByName( currentShoe.getBrand() );
        if(brand != null) {
            useCurrentModel = true; // keep the stored model while the brand gets selected

            callbacks.setModels(brand.getModelNames(), currentShoe.getModel());
            callbacks.onBrandSelected(brand);
        }

        callbacks.setStartingDistance(currentShoe.getBaseDistance());
        callbacks.setLifespan(currentShoe);

        // Reset after the brand step so that later brand picks by the user start with no model
        // chosen.
        useCurrentModel = false;
    }

    public Shoe getCurrentShoe() {
        return currentShoe;
    }

    public void nicknameClicked() {
        callbacks.showNicknameDialog(currentShoe.getNickname());
    }

    public void saveClicked() {
        if(validateBrand()) {
            datastore.saveShoe(currentShoe);
        } else {
            callbacks.onNoBrandError();
        }
    }

    public void selectBrand(ModelList.Brand brand) {
        callbacks.onBrandSelected(brand);

        currentShoe.setBrand(brand.toString());
        // The flag is read once and then cleared, so only the first brand selection after it was
        // set keeps the shoe's model.
        callbacks.setModels(brand.getModelNames(), useCurrentModel ? currentShoe.getModel() : null);
        useCurrentModel = false;
    }

    public void setCurrentShoe(Shoe currentShoe) {
        this.currentShoe = currentShoe;
    }

    public void setImportSinceDate(long newImportSinceDate) {
        currentShoe.setRetroactiveDate(newImportSinceDate);
        currentShoe.setRetroactiveDateFlag(true);

        // Passing 0 sets the base distance to zero as well as refreshing the shown text.
        setStartingDistance(0); // trigger text reload
    }

    public void setLifespan(double lifespan) {
        currentShoe.setDistance(lifespan);
        callbacks.setLifespan(currentShoe);
    }

    public void setModel(String model) {
        currentShoe.setModel(model);
        callbacks.setModelNameText(currentShoe.getModel());
    }

    public void setModelList(ModelList newModelList) {
        modelList = newModelList;
        callbacks.populateBrands(modelList.getBrands());
    }

    public void setNickname(String newNickname) {
        currentShoe.setNickname(newNickname);
        callbacks.setNicknameText(currentShoe.getNickname());
    }

    public void setStartingDistance(double baseDistance) {
        currentShoe.setBaseDistance(baseDistance);
        callbacks.setStartingDistance(currentShoe.getBaseDistance());
    }

    public void startingDistanceClicked() {
        callbacks.moveToStartingDistanceActivity(currentShoe.getBaseDistance(), currentShoe.getRetroactiveDate());
    }

}
