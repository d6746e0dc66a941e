// Stand-in for MagicIndicator's IPagerIndicator: the optional view drawn under the tabs (none is used here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
