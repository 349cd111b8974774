// Android part of the Maven build, run by gmavenplus in generate-sources (no Android SDK, no Gradle).
// 1. every AAR in the resolved graph: unpack classes.jar (+ libs/*.jar), res/, R.txt, AndroidManifest.xml
//    into target/aar/<g>-<a>-<v>/, rewrite the res XML that Debian's aapt (v1) cannot read, and put the
//    jars on the compile and test class paths (system-scoped dependencies, then Maven resolves again);
// 2. target/merged/AndroidManifest.xml = app manifest + the <activity> entries of the AARs;
// 3. aapt: app R.java + target/resources.ap_ from src/main/res and all AAR res/ (overlays);
//    an R.java for each AAR package with the symbols of its R.txt and the IDs of the merged table;
// 4. target/test-classes/com/android/tools/test_config.properties, read by Robolectric.
// 5. source roots: stubs/ beside src/main/java (stubs/server for tests);
// 6. R classes for the app's own packages that have no hand-written R.java (<android.r.packages>),
//    with the app's resources and the table's ids; every hand-written R.java must match the table.
// Set -Daar.verbose to see what it did.
import groovy.xml.XmlSlurper
import java.util.zip.ZipFile
import org.apache.maven.model.Dependency

def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def log = { String s -> if (System.getProperty('aar.verbose')) println "[android] $s" }

def unpack = { File zip, File dir, Closure<Boolean> want ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            if (e.directory || !want(e.name)) return
            def f = new File(dir, e.name)
            f.parentFile.mkdirs()
            f.withOutputStream { os -> os << z.getInputStream(e) }
        }
    }
}

// aapt (v1, Debian) predates some XML that AARs built with aapt2 contain: rewrite it
// (<id/> short form, <macro>, re-declared android: attrs, duplicate attrs, forward @id/ refs)
def maxApi = 29   // API level of Debian's framework-res.apk (Android 10)
def frameworkRes = project.properties['android.framework.res']
def aapt = project.properties['aapt.path'] ?: 'aapt'
def fwAttrs = ([aapt, 'dump', 'resources', frameworkRes].execute().text =~ /android:attr\/(\w+):/).collect { it[1] } as Set
def sanitize = { File resDir ->
    // resources for newer API levels reference framework attrs/colors that API 29 lacks
    resDir.listFiles().findAll { d -> d.name.findAll(/-v(\d+)\b/) { all, n -> n as int }.any { it > maxApi } }*.deleteDir()
    def xmls = []
    resDir.eachFileRecurse { if (it.name.endsWith('.xml')) xmls << it }
    def macros = [:]
    xmls.findAll { it.parentFile.name.startsWith('values') }.each { f ->
        def t = f.getText('UTF-8'), o = t
        t = t.replaceAll(/(?s)\s*<macro name="([^"]+)">(.*?)<\/macro>/) { all, n, body -> macros[n] = body.trim(); '' }
        t = t.replaceAll(/<id(\s[^>]*?)(\/?)>/, '<item type="id"$1$2>').replace('</id>', '</item>')
        t = t.replaceAll(/<dimen name="([^"]+)">([0-9.]+%p?)<\/dimen>/, '<item type="dimen" name="$1" format="fraction">$2</item>')
        t = t.replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')
        t = t.replaceAll(/(<attr name="android:[^"]+") format="[^"]*"/, '$1')
        // framework attrs newer than API 29 (android:lStar): drop them (the library R gets an alias)
        t = t.replaceAll(/\s*<item name="android:(\w+)">[^<]*<\/item>/) { all, n -> n in fwAttrs ? all : '' }
        t = t.replaceAll(/(?s)<declare-styleable name="([^"]+)"[^>]*>.*?<\/declare-styleable>/) { List<String> m ->
            def seen = [] as Set
            m[0].replaceAll(/(?s)\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*?(\/>|>.*?<\/attr>)/) { all, n, rest ->
                if (n.startsWith('android:') && !(n.substring(8) in fwAttrs)) return 
                seen.add(n) ? all : ''
            }
        }
        if (t != o) f.setText(t, 'UTF-8')
    }
    xmls.each { f ->
        def t = f.getText('UTF-8'), o = t
        if (macros) t = t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
        if (!f.parentFile.name.startsWith('values')) t = t.replace('"@id/', '"@+id/')
        if (t != o) f.setText(t, 'UTF-8')
    }
}

// --- source roots
def mainSrc = new File(project.basedir, 'src/main/java')
new File(project.basedir, 'stubs').listFiles()?.findAll { it.directory }?.each { d ->
    if (d.name == 'server') project.addTestCompileSourceRoot(d.path) else project.addCompileSourceRoot(d.path)
}

def libs = []   // [dir, package] in dependency order (= overlay priority for aapt)
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}-${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified()) {
        dir.deleteDir()
        unpack(a.file, dir) { n -> n == 'classes.jar' || n == 'AndroidManifest.xml' || n == 'R.txt' || n.startsWith('res/') || (n.startsWith('libs/') && n.endsWith('.jar')) }
        if (new File(dir, 'res').isDirectory()) sanitize(new File(dir, 'res'))
        stamp.text = a.file.path
    }
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.eachWithIndex { jar, i ->
        project.dependencies.add(new Dependency(groupId: 'aar.' + a.groupId, artifactId: a.artifactId + (i ? "-lib$i" : ''),
                version: a.version, scope: 'system', systemPath: jar.path))
    }
    def pkg = new XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    libs << [dir: dir, pkg: pkg]
}
// make Maven resolve the dependencies again, now with the extracted jars
project.resolvedArtifacts = null
project.dependencyArtifacts = null

// --- manifest: app manifest + <activity> elements of the libraries (Gradle merges far more)
def appManifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
def merged = new File(target, 'merged/AndroidManifest.xml')
merged.parentFile.mkdirs()
def acts = libs.collect { l ->
    def m = new XmlSlurper(false, true).parse(new File(l.dir, 'AndroidManifest.xml'))
    m.application.activity.collect { act ->
        def name = act.'@android:name'.text() ?: act.attributes().find { k, v -> k.endsWith('name') }?.value
        if (name?.startsWith('.')) name = l.pkg + name
        name ? "        <activity android:name=\"$name\" android:exported=\"true\"/>" : null
    }.findAll()
}.flatten().unique()
merged.text = appManifest.text.replaceFirst(/<\/application>/, (acts.join('\n') + '\n    </application>').replace('$', '\\$'))

// --- aapt: app R.java and the binary resource table; the first -S wins, the others are overlays
def appPkg = new XmlSlurper().parse(appManifest).@package.text()
def gen = new File(target, 'generated-sources/r')
gen.deleteDir(); gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def resDirs = [new File(project.basedir, 'src/main/res')] + libs.collect { new File(it.dir, 'res') }.findAll { it.isDirectory() }
def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', merged.path, '-I', frameworkRes,
           '-J', gen.path, '-F', apk.path]
resDirs.each { cmd += ['-S', it.path] }
def p = cmd.execute()
def out = new StringBuffer(), err = new StringBuffer()
p.consumeProcessOutput(out, err)
if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n$err\n$out")
log "aapt: ${resDirs.size()} res dirs"
// library R classes: aapt --extra-packages would write every resource into every package's R.java
// (95 x 14k fields, 35 s of javac); like AGP, give each library only the symbols of its R.txt,
// with the IDs of the app's (merged) table
def appR = new File(gen, appPkg.replace('.', '/') + '/R.java').text
def table = [:]
def cls = null
appR.eachLine { line ->
    def m = line =~ /^\s*public static final class (\w+) \{/
    if (m) { cls = m[0][1]; return }
    m = line =~ /^\s*public static final int (\w+)\s*=\s*([^;]+);/
    if (m) table["$cls.${m[0][1]}"] = m[0][2].trim()
}
(appR =~ /public static final int\[\] (\w+) = \{([^}]*)\};/).each { all, n, body -> table["styleable[].$n"] = body.replaceAll(/\s+/, ' ').trim() }
def missing = []
libs.findAll { it.pkg && it.pkg != appPkg && new File(it.dir, 'R.txt').exists() }.groupBy { it.pkg }.each { pkg, ls ->
    def types = new TreeMap<String, Set<String>>()
    ls.each { l ->
        new File(l.dir, 'R.txt').eachLine { line ->
            def f = line.split(' ', 4)
            if (f.length < 3) return
            def (kind, type, name) = [f[0], f[1], f[2]]
            def v
            if (kind == 'int[]') v = table["styleable[].$name"]?.with { "{ $it }" }
            else v = table["$type.$name"] ?: (name.contains('_android_') ? table["$type.${name.replace('_android_', '_')}"] : null)  // lStar
            if (v == null) { missing << "$pkg $type $name"; v = kind == 'int[]' ? '{}' : '0' }   // e.g. resources only in values-v31+
            types.computeIfAbsent(type) { new TreeSet() } << "public static final $kind $name = $v;"
        }
    }
    def src = new File(gen, pkg.replace('.', '/') + '/R.java')
    src.parentFile.mkdirs()
    src.text = "package $pkg;\n\npublic final class R {\n" + types.collect { t, fs ->
        "    public static final class $t {\n" + fs.collect { "        $it" }.join('\n') + "\n    }\n" }.join('') + "}\n"
}
new File(target, 'r-missing.txt').text = missing.unique().join('\n')
log "library R classes: ${libs*.pkg.unique().size()} packages, ${missing.size()} symbols not in the table (target/r-missing.txt)"
// the app's own packages: an R with the app's resources (src/main/res), ids from the table
def own = [:]   // type -> names
new File(project.basedir, 'src/main/res').eachDir { d ->
    def type = d.name.split('-')[0]
    if (type == 'values') {
        d.eachFileMatch(~/.*\.xml/) { f ->
            new XmlSlurper().parse(f).children().each { e ->
                def t = e.name() == 'item' ? e.@type.text() : e.name().replace('string-array', 'array')
                if (t && t != 'public') own.computeIfAbsent(t) { new TreeSet() } << e.@name.text()
            }
        }
    } else d.eachFile { own.computeIfAbsent(type) { new TreeSet() } << it.name.replaceFirst(/\..*$/, '') }
}
(project.properties['android.r.packages'] ?: '').split().each { pkg ->
    def src = new File(gen, pkg.replace('.', '/') + '/R.java')
    src.parentFile.mkdirs()
    src.text = "package $pkg;\n\npublic final class R {\n" + own.collect { t, ns ->
        "    public static final class $t {\n" + ns.collect { "        public static final int $it = ${table["$t.$it"]};" }.join('\n') + "\n    }\n" }.join('') + "}\n"
}
// hand-written R.java files (fixed ids, pinned in res/values/public.xml) must match the table
def bad = []
([mainSrc.path] + project.compileSourceRoots.findAll { it != gen.path }).unique().each { root ->
    new File(root).eachFileRecurse(groovy.io.FileType.FILES) { f ->
        if (f.name != 'R.java') return
        cls = null
        f.eachLine { line ->
            def m = line =~ /\bclass (\w+)/
            if (m) { cls = m[0][1]; return }
            m = line =~ /\bint (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;/
            if (!m) return
            def want = Long.decode(m[0][2]), have = table["$cls.${m[0][1]}"]
            if (have != null && Long.decode(have) != want)
                bad << "$f: R.$cls.${m[0][1]} = ${m[0][2]} but aapt gave $have"
        }
    }
}
if (bad) throw new RuntimeException("hand-written R.java ids do not match the resource table (pin them in res/values/public.xml):\n" + bad.join('\n'))
project.addCompileSourceRoot(gen.path)

// --- Robolectric: binary resources from the aapt output
def cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = """android_merged_manifest=${merged.path}
android_resource_apk=${apk.path}
android_custom_package=${appPkg}
"""
