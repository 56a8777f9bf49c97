// Part of the backend stand-in (the app's server): a minimal JSON reader/writer, objects as
// LinkedHashMap, arrays as ArrayList, whole numbers as Long, other numbers as Double.
package backend;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Json {
    private final String s;
    private int i;

    private Json(String s) {
        this.s = s;
    }

    static Object parse(String s) {
        return new Json(s).val();
    }

    private char next() {
        while (Character.isWhitespace(s.charAt(i))) i++;
        return s.charAt(i);
    }

    private Object val() {
        char c = next();
        if (c == '{') {
            Map<String, Object> m = new Backend.Obj();
            i++;
            if (next() == '}') { i++; return m; }
            do {
                next();
                String k = str();
                next();
                i++;
                m.put(k, val());
            } while (next() == ',' && ++i > 0);
            i++;
            return m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            i++;
            if (next() == ']') { i++; return l; }
            do l.add(val()); while (next() == ',' && ++i > 0);
            i++;
            return l;
        }
        if (c == '"') return str();
        for (Object w : new Object[]{true, false, null}) {
            if (s.startsWith(String.valueOf(w), i)) {
                i += String.valueOf(w).length();
                return w;
            }
        }
        int a = i;
        while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
        String t = s.substring(a, i);
        if (t.isEmpty()) throw new IllegalArgumentException("bad JSON at " + a);
        return t.matches("-?\\d{1,18}") ? (Object) Long.parseLong(t) : (Object) Double.parseDouble(t);
    }

    private String str() {
        StringBuilder b = new StringBuilder();
        i++;
        for (char c; (c = s.charAt(i++)) != '"'; ) {
            if (c == '\\') {
                c = s.charAt(i++);
                int k = "bfnrt".indexOf(c);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                } else if (k >= 0) c = "\b\f\n\r\t".charAt(k);
            }
            b.append(c);
        }
        return b.toString();
    }

    static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(o, b);
        return b.toString();
    }

    private static void write(Object o, StringBuilder b) {
        if (o instanceof Map) {
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (b.charAt(b.length() - 1) != '{') b.append(',');
                write(String.valueOf(e.getKey()), b);
                b.append(':');
                write(e.getValue(), b);
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            for (Object v : (Collection<?>) o) {
                if (b.charAt(b.length() - 1) != '[') b.append(',');
                write(v, b);
            }
            b.append(']');
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else if (o instanceof Double && (((Double) o).isNaN() || ((Double) o).isInfinite())) {
            b.append("null");
        } else {
            b.append(o);
        }
    }
}
