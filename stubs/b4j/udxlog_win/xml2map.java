// Stand-in for the Xml2Map class: turns an XML document into nested Maps and Lists.
package b4j.udxlog_win;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class xml2map {
    public BA ba;

    public String _initialize(BA ba) { this.ba = ba; return ""; }

    /**
     * An element with attributes or children becomes a Map ("Attributes" to a Map of its attributes, when it has any,
     * plus one key per child name; a repeated child becomes a java.util.List); a text-only element becomes its trimmed text.
     * The result holds the root element under its name. The stream is closed.
     */
    public Map _parse2(File.InputStreamWrapper in) throws Exception {
        try (java.io.InputStream is = in.getObject()) {
            XMLStreamReader r = XMLInputFactory.newFactory().createXMLStreamReader(is);
            while (r.next() != XMLStreamConstants.START_ELEMENT) { }
            Map top = new Map();
            top.Initialize();
            top.Put(r.getLocalName(), element(r));
            r.close();
            return top;
        }
    }

    @SuppressWarnings("unchecked")
    private static Object element(XMLStreamReader r) throws Exception {
        Map m = null;
        if (r.getAttributeCount() > 0) {
            Map attrs = new Map();
            attrs.Initialize();
            for (int i = 0; i < r.getAttributeCount(); i++) attrs.Put(r.getAttributeLocalName(i), r.getAttributeValue(i));
            m = new Map();
            m.Initialize();
            m.Put("Attributes", attrs.getObject());
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            int ev = r.next();
            if (ev == XMLStreamConstants.START_ELEMENT) {
                if (m == null) { m = new Map(); m.Initialize(); }
                String name = r.getLocalName();
                Object child = element(r);
                Object old = m.Get(name);
                if (old == null) m.Put(name, child);
                else if (old instanceof java.util.List) ((java.util.List<Object>) old).add(child);
                else m.Put(name, new java.util.ArrayList<Object>(java.util.List.of(old, child)));
            } else if (ev == XMLStreamConstants.CHARACTERS || ev == XMLStreamConstants.CDATA) {
                text.append(r.getText());
            } else if (ev == XMLStreamConstants.END_ELEMENT) {
                break;
            }
        }
        return m == null ? text.toString().trim() : m.getObject();
    }
}
