/* Stand-in for the HTTP framework's paging state (not served): the page the next load asks for, and whether more follow. */
package org.fans.http.frame.packet;

public class PageableRequestProxy {
    private int currentPage = 1;
    private boolean reachEnd;

    public void setReachEnd(boolean reachEnd) {
        this.reachEnd = reachEnd;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void toNextPage() {
        currentPage++;
    }

    public boolean hasNextPage() {
        return !reachEnd;
    }
}
