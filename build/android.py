#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources.

1. Mirrors src/main/java into target/app-src, leaving out the files held out by the pom.
2. Unpacks the classes of the AARs that maven-dependency-plugin copied into target/aars.
3. Compiles the app's and the libraries' resources with Debian's aapt (v1) into target/resources.ap_, keeping
   every id that R.java names (values/public.xml made from R.java) and failing when aapt gives another id.
4. Writes each library's R class with the ids aapt gave, and Robolectric's test_config.properties.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

base = os.path.abspath(sys.argv[1])
held = {p.strip() for p in (sys.argv[2] if len(sys.argv) > 2 else '').split(',') if p.strip()}
target = os.path.join(base, 'target')
app_pkg = 'com.an.magnifyingglass.flashlight.zoom.magnifier'
r_java = os.path.join(base, 'src/main/java', *app_pkg.split('.'), 'R.java')
framework = '/usr/share/android-framework-res/framework-res.apk'
MIN_SDK, TARGET_SDK, MAX_RES_SDK = '24', '35', 29


def mirror_sources():
    src, out = os.path.join(base, 'src/main/java'), os.path.join(target, 'app-src')
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src)
            in_app = os.path.relpath(os.path.join(root, f), os.path.join(src, *app_pkg.split('.')))
            if any(in_app == h or (h.endswith('/') and in_app.startswith(h)) for h in held):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(root, f), os.path.join(out, rel))


def aars(kind):
    d = os.path.join(target, 'aars', kind)
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith('.aar')) if os.path.isdir(d) else []


def unpack_classes(kind, out):
    stamp = os.path.join(target, 'aars', kind + '.unpacked')
    names = '\n'.join(os.path.basename(a) for a in aars(kind))
    if os.path.exists(stamp) and open(stamp).read() == names and os.path.isdir(out):
        return
    for a in aars(kind):
        with zipfile.ZipFile(a) as z:
            for n in z.namelist():
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    with z.open(n) as j, zipfile.ZipFile(j) as jar:
                        for e in jar.namelist():
                            if not e.startswith('META-INF/') or e.startswith('META-INF/services/') or e.endswith('.kotlin_module'):
                                jar.extract(e, out)
    open(stamp, 'w').write(names)


# ---------- library resources, touched up for aapt v1 ----------

LOCALE = re.compile(r'^([a-z]{2,3}|b\+.*)$')
TOO_NEW_ATTRS = {'android:lStar'}


def keep_res_dir(name):
    parts = name.split('-')[1:]
    for p in parts:
        if LOCALE.match(p) and p not in ('land', 'port', 'night', 'car', 'ldrtl', 'ldltr', 'notnight', 'watch', 'desk', 'television', 'round'):
            return False
        m = re.match(r'^v(\d+)$', p)
        if m and int(m.group(1)) > MAX_RES_SDK:
            return False
    return True


def expand_macros(text, macros):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)


def fix_values(path, macros, seen_attrs):
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'<macro name="[^"]*">.*?</macro>\s*', '', text, flags=re.S)
    text = expand_macros(text, macros)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    for a in TOO_NEW_ATTRS:
        text = re.sub(r'\s*<attr name="%s"\s*/>' % a, '', text)
        text = re.sub(r'\s*<item name="%s">[^<]*</item>' % a, '', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r'\1', text)

    def styleable(m):
        names = set()

        def one(a):
            if a.group(1) in names:
                return ''
            names.add(a.group(1))
            return a.group(0)
        return re.sub(r'<attr name="([^"]+)"[^>]*?(/>|>.*?</attr>)', one, m.group(0), flags=re.S)
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)

    # top-level attrs defined once only
    def attr(m):
        name = m.group(1)
        if name in seen_attrs:
            return ''
        seen_attrs.add(name)
        return m.group(0)
    parts = re.split(r'(<declare-styleable.*?</declare-styleable>)', text, flags=re.S)
    text = ''.join(p if p.startswith('<declare-styleable') else
                   re.sub(r'<attr name="([^"]+)"[^>]*?(/>|>.*?</attr>)', attr, p, flags=re.S) for p in parts)
    open(path, 'w', encoding='utf-8').write(text)


def extract_lib_res(aar, out):
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
        if not names:
            return None
        for n in names:
            if keep_res_dir(n.split('/')[1]):
                z.extract(n, out)
        pkg = ET.fromstring(z.read('AndroidManifest.xml')).get('package')
        rtxt = z.read('R.txt').decode() if 'R.txt' in z.namelist() else ''
    return pkg, rtxt


def prepare_lib_res():
    root = os.path.join(target, 'lib-res')
    stamp = os.path.join(root, '.done')
    names = '\n'.join(os.path.basename(a) for a in aars('main')) + hashlib.sha1(open(__file__, 'rb').read()).hexdigest()
    libs = []
    if os.path.exists(stamp) and open(stamp).read() == names:
        for d in sorted(os.listdir(root)):
            if os.path.isdir(os.path.join(root, d)):
                libs.append((os.path.join(root, d, 'res'), open(os.path.join(root, d, 'package')).read(),
                             os.path.join(root, d, 'R.txt')))
        return libs
    shutil.rmtree(root, ignore_errors=True)
    macros, seen_attrs = {}, set()
    for a in aars('main'):
        d = os.path.join(root, os.path.basename(a)[:-4])
        got = extract_lib_res(a, d)
        if not got:
            continue
        pkg, rtxt = got
        open(os.path.join(d, 'package'), 'w').write(pkg)
        open(os.path.join(d, 'R.txt'), 'w').write(rtxt)
        libs.append((os.path.join(d, 'res'), pkg, os.path.join(d, 'R.txt')))
    for res, _, _ in libs:
        for root_, _, files in os.walk(res):
            for f in files:
                p = os.path.join(root_, f)
                if f.endswith('.xml') and os.path.basename(root_).startswith('values'):
                    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(p, encoding='utf-8').read(), re.S):
                        macros[m.group(1)] = m.group(2).strip()
    for res, _, _ in libs:
        for root_, _, files in os.walk(res):
            for f in files:
                p = os.path.join(root_, f)
                if not f.endswith('.xml'):
                    continue
                if os.path.basename(root_).startswith('values'):
                    fix_values(p, macros, seen_attrs)
                else:
                    t = open(p, encoding='utf-8').read()
                    t2 = expand_macros(t.replace('"@id/', '"@+id/'), macros)
                    for a in TOO_NEW_ATTRS:
                        t2 = re.sub(r'\s%s="[^"]*"' % a, '', t2)
                    if t2 != t:
                        open(p, 'w', encoding='utf-8').write(t2)
    open(stamp, 'w').write(names)
    return libs


# ---------- the app's resources, with the ids of R.java ----------

def read_r_java():
    ids, cls = {}, None
    for line in open(r_java, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            cls = m.group(1)
            continue
        m = re.match(r'\s*public static int (\w+) = (\d+);', line)
        if m and cls != 'styleable':
            ids[(cls, m.group(1))] = int(m.group(2))
    return ids


def app_res_defined(res):
    defined = {}
    for d in os.listdir(res):
        rtype = d.split('-')[0]
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if rtype == 'values':
                for el in ET.parse(p).getroot():
                    t = el.get('type') if el.tag == 'item' else el.tag
                    if t in ('declare-styleable', 'public', 'eat-comment', None):
                        continue
                    t = {'string-array': 'array', 'integer-array': 'array'}.get(t, t)
                    defined[(t, el.get('name').replace('.', '_'))] = el.get('name')
            else:
                defined[(rtype, f.split('.')[0])] = f.split('.')[0]
            if f.endswith('.xml'):
                for m in re.finditer(r'@\+id/(\w+)', open(p, encoding='utf-8').read()):
                    defined[('id', m.group(1))] = m.group(1)
    return defined


def prepare_app_res():
    src = os.path.join(base, 'src/main/res')
    out = os.path.join(target, 'app-res')
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(src, out, ignore=shutil.ignore_patterns('navigation'))
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    os.makedirs(os.path.join(out, 'xml'), exist_ok=True)
    items = []
    nav = os.path.join(src, 'navigation')
    for f in sorted(os.listdir(nav)) if os.path.isdir(nav) else []:
        name = f[:-4]
        shutil.copy(os.path.join(nav, f), os.path.join(out, 'xml', 'navigation__' + f))
        items.append('    <item type="navigation" name="%s">@xml/navigation__%s</item>' % (name, name))
    open(os.path.join(out, 'values', 'navigation__items.xml'), 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(items))
    r_ids = read_r_java()
    defined = app_res_defined(out)
    pinned = {k: v for k, v in r_ids.items() if k in defined}
    ids = ['    <item type="id" name="%s"/>' % n for (t, n) in sorted(defined) if t == 'id']
    open(os.path.join(out, 'values', 'ids__generated.xml'), 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(ids))
    public = ['    <public type="%s" name="%s" id="0x%08x"/>' % (t, defined[(t, n)], v) for (t, n), v in sorted(pinned.items())]
    open(os.path.join(out, 'values', 'public__ids.xml'), 'w').write(
        '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(public))
    return out, pinned


def parse_rtxt(text):
    syms = {}
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            syms[(parts[1], parts[2])] = (parts[0], parts[3])
    return syms


def write_lib_r(libs, syms, out):
    by_pkg = {}
    for _, pkg, rtxt in libs:
        by_pkg.setdefault(pkg, {}).update(parse_rtxt(open(rtxt).read()))
    files = []
    for pkg, lsyms in sorted(by_pkg.items()):
        if pkg == app_pkg:
            continue
        classes = {}
        for (rtype, name), (jtype, value) in sorted(lsyms.items()):
            got = syms.get((rtype, name))
            if got:
                value = got[1]
            elif jtype == 'int[]':
                value = '{ }'
            elif rtype == 'styleable':
                pass
            else:
                value = '0'
            decl = '        public static %s %s = %s;' % (jtype, name, value)
            classes.setdefault(rtype, []).append(decl)
        body = ['package %s;' % pkg, '', 'public final class R {']
        for rtype, decls in sorted(classes.items()):
            body += ['    public static final class %s {' % rtype] + decls + ['    }']
        body.append('}')
        path = os.path.join(out, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w').write('\n'.join(body) + '\n')
        files.append(path)
    return files


def newest(*paths):
    t = 0
    for p in paths:
        for root, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in files:
                fp = os.path.join(root, f)
                if os.path.exists(fp):
                    t = max(t, os.path.getmtime(fp))
    return t


def compile_resources():
    manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
    assets = os.path.join(base, 'src/main/assets')
    apk = os.path.join(target, 'resources.ap_')
    libs = prepare_lib_res()
    inputs = [os.path.join(base, 'src/main/res'), manifest, r_java, assets, os.path.join(base, 'build/android.py')]
    sym_dir = os.path.join(target, 'r-symbols')
    if not (os.path.exists(apk) and os.path.getmtime(apk) >= newest(*inputs)):
        app_res, pinned = prepare_app_res()
        shutil.rmtree(sym_dir, ignore_errors=True)
        os.makedirs(sym_dir)
        cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest, '-S', app_res]
        for res, _, _ in libs:
            cmd += ['-S', res]
        cmd += ['-I', framework, '-F', apk + '.tmp', '-J', sym_dir, '--output-text-symbols', sym_dir,
                '--min-sdk-version', MIN_SDK, '--target-sdk-version', TARGET_SDK]
        if os.path.isdir(assets):
            cmd += ['-A', assets]
        for a in aars('main'):  # the libraries' assets, as the Android build merges them (pdfbox-android's fonts)
            with zipfile.ZipFile(a) as z:
                names = [n for n in z.namelist() if n.startswith('assets/') and not n.endswith('/')]
                out = os.path.join(target, 'lib-assets', os.path.basename(a)[:-4])
                for n in names:
                    z.extract(n, out)
            if names:
                cmd += ['-A', os.path.join(out, 'assets')]
        r = subprocess.run(cmd, capture_output=True, text=True)
        if r.returncode != 0:
            sys.stderr.write(r.stdout + r.stderr)
            sys.exit('aapt failed')
        syms = parse_rtxt(open(os.path.join(sym_dir, 'R.txt')).read())
        wrong = ['%s.%s: R.java 0x%08x, aapt %s' % (t, n, v, syms.get((t, n), ('', 'none'))[1])
                 for (t, n), v in sorted(pinned.items()) if int(syms.get((t, n), ('', '0'))[1], 16) != v]
        if wrong:
            sys.exit('aapt gave ids that differ from R.java:\n' + '\n'.join(wrong))
        os.replace(apk + '.tmp', apk)
    # library R classes, compiled straight into target/classes
    rtxt = open(os.path.join(sym_dir, 'R.txt')).read()
    digest = hashlib.sha1(rtxt.encode()).hexdigest()
    stamp = os.path.join(target, 'lib-r.stamp')
    if not (os.path.exists(stamp) and open(stamp).read() == digest):
        gen = os.path.join(target, 'lib-r')
        shutil.rmtree(gen, ignore_errors=True)
        files = write_lib_r(libs, parse_rtxt(rtxt), gen)
        list_file = os.path.join(target, 'lib-r.files')
        open(list_file, 'w').write('\n'.join(files))
        subprocess.run(['javac', '-nowarn', '-J-Xmx2g', '-d', os.path.join(target, 'classes'), '@' + list_file], check=True)
        open(stamp, 'w').write(digest)
    props = os.path.join(target, 'test-classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    open(props, 'w').write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                           % (manifest, apk, app_pkg))


mirror_sources()
unpack_classes('main', os.path.join(target, 'classes'))
unpack_classes('test', os.path.join(target, 'test-classes'))
compile_resources()
