/*
 * Runs under Robolectric without signing in and checks the helpers that the money screens rely on.
 * MathUtils.format4 and MoneyUtils.formatMoney decide how amounts are written, MyShopCarMagnger
 * sums a cart, the fastjson-parsed shop reply beans must keep large ids, and CashierInputFilter
 * decides what an amount field accepts. The cart test builds its own ShopCarProductHolder list
 * through holder(). Each field check gets a new filtered EditText from field(), so no text carries
 * over from one case to the next.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;
import com.altetra.sh_canlian.CashierInputFilter;
import com.fenvotor.march.insuranceclaims.bean.objectbean.MyShopCarMagnger;
import com.fenvotor.march.insuranceclaims.bean.objectbean.ShopCarProductHolder;
import com.alibaba.fastjson.JSON;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsDetailRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryPayWay;
import com.fenvotor.march.insuranceclaims.util.MathUtils;
import com.fenvotor.march.insuranceclaims.util.MoneyUtils;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The money rules the jobs rest on: how amounts are written, how the cart sums, what the amount field accepts. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsRulesTest {

    @Test
    public void amountsAreWrittenWithTwoDecimalsOrTrimmed() {
        // the quota screen's available amount
        assertEquals("86000.00", MathUtils.format4(86000));
        assertEquals("2.50", MathUtils.format4(2.5));
        // The third decimal 6 rounds the second decimal up, so -3.456 becomes -3.46.
        assertEquals("-3.46", MathUtils.format4(-3.456));
        // Zero, negative zero and a value as small as 1e-9 all come back as an empty string rather
        // than 0.00, so a screen using format4 shows a blank for them.
        assertEquals("", MathUtils.format4(0));
        assertEquals("", MathUtils.format4(-0.0));
        assertEquals("", MathUtils.format4(1e-9));
        // coupon amounts and limits
        assertEquals("12.5", MoneyUtils.formatMoney("12.50"));
        // formatMoney drops trailing zeros and then a bare point: 12.50 becomes 12.5 and 299.00
        // becomes 299.
        assertEquals("30", MoneyUtils.formatMoney("30"));
        assertEquals("299", MoneyUtils.formatMoney("299.00"));
        assertEquals("0.1", MoneyUtils.formatMoney("0.10"));
        // A string that is not a plain number, such as one ending in 元, comes back unchanged.
        assertEquals("10元", MoneyUtils.formatMoney("10元"));
    }

    @Test
    public void cartSumsOnlyChosenItemsAtTheirDiscountPrice() {
        ArrayList<ShopCarProductHolder> holders = new ArrayList<>();
        holders.add(holder(1, 2, 1, 9.5f, 12f, true));
        holders.add(holder(2, 1, 0, 40f, 45f, true));
        holders.add(holder(3, 3, 0, 1f, 100f, false));
        MyShopCarMagnger cart = new MyShopCarMagnger(holders);
        assertEquals(64.0f, cart.getAllChoosenPrice(), 0.001f);
        assertEquals(2, cart.getPayGoodList().size());
        assertEquals(2, cart.getPayGoodList().get(1).getGoodsID());

        cart.chooseAll(true);
        assertEquals(364.0f, cart.getAllChoosenPrice(), 0.001f);
        assertEquals(3, cart.getPayGoodList().size());
        cart.chooseAll(false);
        // Unchoosing everything must give exactly 0, so the delta is 0.
        assertEquals(0f, cart.getAllChoosenPrice(), 0f);
        assertEquals(0, cart.getPayGoodList().size());
    }

    /**
     * Every id here is far beyond int's range. The assertions pass only if the beans hold long
     * fields and fastjson reads the number without narrowing it or going through double, which
     * keeps only about 16 significant digits and would lose the last digits of these ids.
     */
    @Test
    public void shopRepliesKeepEighteenDigitIds() {
        // the ids of the replies' samples, parsed the way the shop's screens parse them
        QueryGoodsCartItem cart = JSON.parseObject("{\"Results\":[{\"GoodsCartID\":736172695085538321,"
                + "\"GoodsID\":736170474978183185}]}", QueryGoodsCartRes.class).getResults().get(0);
        assertEquals(736172695085538321L, cart.getGoodsCartID());
        assertEquals(736170474978183185L, cart.getGoodsID());
        QueryGoodsItem goods = JSON.parseObject("{\"Results\":[{\"GoodsID\":736177189080367633,"
                + "\"PGoodsTypeID\":736047511279751561}]}", QueryGoodsRes.class).getResults().get(0);
        assertEquals(736177189080367633L, goods.getGoodsID());
        assertEquals(736047511279751561L, goods.getPGoodsTypeID());
        assertEquals(736174844121222225L, JSON.parseObject("{\"Results\":[{\"PGoodTypeID\":736174844121222225}]}",
                QueryGoodsDetailRes.class).getResults().get(0).getPGoodTypeID());
        assertEquals(736047739810443281L, JSON.parseObject("{\"Results\":[{\"GoodsTypeID\":736047739810443281}]}",
                QueryGoodsTypeRes.class).getResults().get(0).getGoodsTypeID());
        // This id has nineteen digits and still lies below Long.MAX_VALUE.
        assertEquals(7979513309611210735L, JSON.parseObject("{\"Results\":[{\"Pictures\":[{\"GoodsPictureID\":7979513309611210735}]}]}",
                QueryGoodsDetailRes.class).getResults().get(0).getPictures().get(0).getGoodsPictureID());
        assertEquals(705094735704982789L, JSON.parseObject("{\"Results\":[{\"PayWayID\":705094735704982789}]}",
                QueryPayWay.class).getResults().get(0).getPayWayID());
    }

    @Test
    public void amountFieldTakesAtMostTwoDecimalsAndFiveDigits() {
        // Only two digits may follow the point, so the third keystroke is refused and 12.34
        // remains.
        assertEquals("12.34", typed("12.345"));
        assertEquals("0.5", typed("0.5"));
        // After a leading 0, a further digit is refused, although a point is still accepted there
        // (0.5 above).
        assertEquals("0", typed("01")); // no leading zero before a digit
        // A point typed into an empty field is refused, so the 5 then starts the amount.
        assertEquals("5", typed(".5")); // no leading point
        // A second point is refused, and the digit after it is still taken.
        assertEquals("1.2", typed("1..2"));
        // The whole-number part stops at five digits, so the sixth 9 is refused. The next line
        // shows that two decimals can still follow the five digits.
        assertEquals("99999", typed("999999"));
        assertEquals("99999.99", typed("99999.99"));
        // Letters are refused one by one, and the digits around them are kept.
        assertEquals("128", typed("1a2b8"));

        EditText field = field();
        field.append("12.3");
        // delete(3, 4) removes the character at index 3, the 3 of 12.3. The point left at the end
        // is allowed to stay.
        field.getText().delete(3, 4); // backspace
        assertEquals("12.", field.getText().toString());
    }

    @Test
    public void amountFieldTakesAPasteAndAKeyOverASelection() {
        EditText field = field();
        field.append("1.5");
        // The whole three-character insert is dropped, not only its point: the result is 1.5, not
        // 1.523.
        field.getText().insert(3, "2.3"); // pasted at the end: a second point is refused, not a crash
        assertEquals("1.5", field.getText().toString());

        field = field();
        field.append("12");
        field.setSelection(0, 2);
        // The result 5 shows that the text being replaced, 12, is not counted against the new key.
        field.getText().replace(0, 2, "5"); // typed over the selected amount
        assertEquals("5", field.getText().toString());
    }

    /**
     * Builds a cart line from an item holding the amount, the discount flag and both prices that
     * the cart sums. The chosen state is set directly on isChoose.
     */
    private static ShopCarProductHolder holder(int id, int amount, int discount, float discountPrice, float sellPrice, boolean chosen) {
        QueryGoodsCartItem item = new QueryGoodsCartItem();
        item.setGoodsID(id);
        item.setAmount(amount);
        item.setIsDiscount(discount);
        item.setDiscountPrice(discountPrice);
        item.setSellPrice(sellPrice);
        ShopCarProductHolder h = new ShopCarProductHolder();
        h.setQueryGoodsCartItem(item);
        h.isChoose = chosen;
        return h;
    }

    /** Types the keys one by one into an amount field that has the pay screen's filter. */
    private static String typed(String keys) {
        // Appending one character at a time makes the filter judge each key against the text built
        // so far, as typing does. Setting the whole string at once would be a single insert.
        EditText field = field();
        for (char c : keys.toCharArray()) {
            field.append(String.valueOf(c));
        }
        return field.getText().toString();
    }

    private static EditText field() {
        // The field is built on Robolectric's application context, so no activity is needed.
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new CashierInputFilter()});
        return field;
    }
}
