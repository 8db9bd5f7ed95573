/*
 * Records the Canvas calls made by CursorState.apply and reset through a dynamic proxy, checking
 * that the shader is touched only when a start is set and that reset writes -1 to each value it
 * touches.
 */
package com.segment.parallel.cursor;

import static org.junit.Assert.assertEquals;

import com.segment.platform.graphics.Canvas;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class CursorStateTest {
    private final List<String> calls = new ArrayList<>();
    private final Canvas canvas = (Canvas) Proxy.newProxyInstance(Canvas.class.getClassLoader(),
            new Class<?>[] {Canvas.class}, (p, m, a) -> {
                calls.add(m.getName() + "(" + a[0] + ")");
                return null;
            });

    private String run(CursorState c, boolean apply) {
        calls.clear();
        if (apply) {
            c.apply(canvas);
        } else {
            c.reset(canvas);
        }
        return calls.toString();
    }

    @Test
    public void shaderIsTouchedOnlyWhenStartIsSet() {
        CursorState c = new CursorState();
        assertEquals("[setOrder(-1)]", run(c, true));
        assertEquals("[setOrder(-1)]", run(c, false));
        c.setEnd(5);
        assertEquals("[setOrder(5)]", run(c, true));
        // reset writes -1 to the order whatever end was set.
        assertEquals("[setOrder(-1)]", run(c, false));
        c.setStart(3);
        assertEquals("[setShader(3), setOrder(5)]", run(c, true));
        assertEquals("[setShader(-1), setOrder(-1)]", run(c, false));
        // Setting start back to -1 makes apply skip the shader again.
        c.setStart(-1);
        assertEquals("[setOrder(5)]", run(c, true));
    }
}
