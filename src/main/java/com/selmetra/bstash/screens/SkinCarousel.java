/*
 * Lays SkinItem actors out in pages of columns times rows, each page a hidden Group, and steps
 * between them with previous and next buttons. The constructor builds only the buttons;
 * layoutItems must run afterwards to size, place and wire every item and show page 0. Clicking an
 * unlocked skin hands it slot A or B in turn, using the static nextSlot and the selectedA and
 * selectedB holders found during layout.
 */
package com.selmetra.bstash.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.collectible.ContainerType;
import com.selmetra.bstash.hud.SoundClickListener;

import java.util.ArrayList;
import java.util.List;

public class SkinCarousel extends Group {

    // Slot that the next chosen skin fills; alternates between A and B
    private static ContainerType nextSlot = ContainerType.A;

    private Button previousButton, nextButton;
    /**
     * Current slot holders, taken from item states during layoutItems; the click handler deselects
     * them before passing their slot on.
     */
    private SkinItem selectedA, selectedB;

    private Placement screenSize;
    private ResourceLoader assets;
    private List<SkinItem> items;
    private List<Group> pages;
    private int columns;
    private int rows;
    private int currentPage;

    public SkinCarousel(Placement screenSize, ResourceLoader assets, List<SkinItem> items, int columns, int rows) {
        this.screenSize = screenSize;
        this.assets = assets;
        this.items = items;

        this.columns = columns;
        this.rows = rows;

        pages = new ArrayList<>();
        // -1 means no page is shown yet, so goToPage has nothing to hide.
        currentPage = -1;

        buildUi();
    }

    private void buildUi() {
        previousButton = new Button(assets.getSkin(), "nextButton");
        Placement previousButtonDimensions = Placement.fit(screenSize.width * 0.08f, previousButton.getWidth() , previousButton.getHeight());
        previousButton.setSize(previousButtonDimensions.width, previousButtonDimensions.height);
        previousButton.setPosition(screenSize.width * 0.14f , (screenSize.height - previousButton.getHeight()) * 0.5f);
        // A scene2d Group only draws rotation with transform on; the center origin keeps the turn
        // in place, letting one nextButton style serve both buttons at -90 and +90 degrees.
        previousButton.setTransform(true);
        previousButton.setOrigin(previousButton.getWidth() * 0.5f, previousButton.getHeight() * 0.5f);
        previousButton.setRotation(-90);
        addActor(previousButton);
        previousButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // goToPage ignores -1, so this does nothing on the first page.
                goToPage(currentPage - 1);
            }
        });

        nextButton = new Button(assets.getSkin(), "nextButton");
        Placement nextButtonDimensions = Placement.fit(screenSize.width * 0.08f, nextButton.getWidth() , nextButton.getHeight());
        nextButton.setSize(nextButtonDimensions.width, nextButtonDimensions.height);
        nextButton.setPosition(screenSize.width * 0.9f - nextButton.getWidth(), (screenSize.height - nextButton.getHeight()) * 0.5f);
        nextButton.setTransform(true);
        nextButton.setOrigin(nextButton.getWidth() * 0.5f, nextButton.getHeight() * 0.5f);
        nextButton.setRotation(90);
        addActor(nextButton);
        nextButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                goToPage(currentPage + 1);
            }
        });
    }

    public void goToFirstPage() {
        goToPage(0);
    }

    public void layoutItems() {
        float columnPosition = 0, rowPosition = 0;
        Group page = null;

        // Example with columns 3 and rows 2: indices 0 and 6 open new pages with a row at 55% of
        // the screen height, index 3 starts the second row at 20%, and each row begins at 25% of
        // the width.
        for (int index = 0; index < items.size(); index++) {
            if (index % (columns * rows) == 0) {
                page = new Group();
                page.setVisible(false);
                pages.add(page);
                this.addActor(page);

                columnPosition = screenSize.width * 0.25f;
                rowPosition = screenSize.height * 0.55f;
            }
            else if (index % columns == 0) {
                columnPosition = screenSize.width * 0.25f;
                rowPosition = screenSize.height * 0.2f;
            }

            SkinItem item = items.get(index);
            Placement itemSize = Placement.fitByHeight(screenSize.height * 0.22f, item.getImage().getWidth(), item.getImage().getHeight());
            item.setSize(itemSize.width, itemSize.height);
            item.setPosition(columnPosition, rowPosition);
            page.addActor(item);
            // Advancing 1.55 item widths leaves a gap of 0.55 widths between columns.
            columnPosition += item.getWidth() * 1.55f;

            if (item.getState() == SkinState.SELECTED_A) {
                selectedA = item;
            }
            else if (item.getState() == SkinState.SELECTED_B) {
                selectedB = item;
            }

            item.setClickListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
                @Override
                public void onClick(InputEvent event, float x, float y) {
                    // Only UNLOCKED skins react; one already in a slot keeps it. The old holder is
                    // deselected, becoming UNLOCKED, before this item takes the slot and nextSlot
                    // flips to the other slot.
                    if (item.getState() == SkinState.UNLOCKED) {
                        if (nextSlot == ContainerType.A) {
                            selectedA.deselect();
                            item.selectSlot(ContainerType.A);
                            nextSlot = ContainerType.B;
                            selectedA = item;
                        }
                        else {
                            selectedB.deselect();
                            item.selectSlot(ContainerType.B);
                            nextSlot = ContainerType.A;
                            selectedB = item;
                        }
                    }
                }
            });

        }
        goToPage(0);
    }

    public void goToPage(int index) {
        // Out-of-range indices, including any call before layoutItems has built pages, change
        // nothing.
        if ((index >= pages.size()) || (index < 0)) return;

        if (currentPage != -1) pages.get(currentPage).setVisible(false);

        pages.get(index).setVisible(true);
        currentPage = index;

        // Both are shown first and then hidden at an edge; with a single page both end up hidden.
        previousButton.setVisible(true);
        nextButton.setVisible(true);

        if (index == 0) {
            previousButton.setVisible(false);
        }
        if (index == (pages.size() - 1)) {
            nextButton.setVisible(false);
        }
    }
}
