package drowning.zebra.menu;

/**
 * Menu callbacks; both selection events carry a column and a row.
 */
public interface MenuListener {
    public void onMenuSelected(int column, int row);
    public void onNothingSelected(int column, int row);
    public void onEscPressed();
}
