/*
 * Horizontal row of page buttons for a paged list: previous, a window of at most maxPageButtons
 * numbered buttons, then next. updatePager rebuilds every child on each call from the zero-based
 * current page and the item count, and subclasses implement goToPage, which each button calls with
 * its target page.
 */
package com.dortarix.switch_.u.final_.appearance;

import de.matthiasmann.twl.BoxLayout;
import de.matthiasmann.twl.Button;

public abstract class Pager extends BoxLayout {

    private int maxPageButtons;

    private Button prevButton, nextButton;

    private int itemsPerPage;

    public Pager(int itemsPerPage, int maxPageButtons) {
        super(BoxLayout.Direction.HORIZONTAL);
        this.maxPageButtons = maxPageButtons;
        this.itemsPerPage = itemsPerPage;
        setTheme("pager");
    }

    public abstract void goToPage(int page);

    public final void updatePager(final int currentPage, int itemCount) {
        removeAllChildren();
        prevButton = new Button("<<");
        nextButton = new Button(">>");
        prevButton.addCallback(new Runnable() {
            @Override
            public void run() {
                goToPage(currentPage - 1);
            }
        });
        nextButton.addCallback(new Runnable() {
            @Override
            public void run() {
                goToPage(currentPage + 1);
            }
        });
        add(prevButton);
        int half = maxPageButtons / 2;
        // Rounds up: 25 items at 10 per page gives 3 pages; 0 items gives 0 pages and no numbered
        // buttons.
        int pages = (int) Math.ceil((double) itemCount / (double) itemsPerPage);
        // number of page buttons shown before the current page
        int before = 0;
        // Counts up to half the earlier pages that exist; with maxPageButtons 5 (half 2), page 0
        // gives 0, page 1 gives 1 and page 3 gives 2.
        for (int i = 0; i < half && (currentPage - i) > 0; i++) {
            before++;
        }
        // Near the end this shifts the window left so it stays full: with max 5, 6 pages and
        // current page 5, before goes 2, 3, 4 and stops when 9 >= 10 fails, giving buttons for
        // pages 1 to 5 (labels 2 to 6).
        for (int i = currentPage; i > half && before < currentPage && ((maxPageButtons + currentPage - 1) >= (pages + before)); i++) {
            before++;
        }
        if (currentPage > 0) {
            prevButton.setEnabled(true);
        } else {
            prevButton.setEnabled(false);
        }
        // Button count is the smaller of the page count and maxPageButtons; labels are one-based
        // while goToPage gets the zero-based index, and the current page's button is disabled.
        for (int i = 0; i < pages && i < maxPageButtons; i++) {
            final int page = currentPage - before + i;
            Button b = new Button(((page + 1) + ""));
            b.addCallback(new Runnable() {
                @Override
                public void run() {
                    goToPage(page);
                }
            });
            if (page == currentPage) {
                b.setEnabled(false);
            }
            add(b);
        }
        add(nextButton);
        // Also disables next when there are no pages, since any page from -1 up passes.
        if ((currentPage) >= pages - 1) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

}
