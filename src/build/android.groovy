// Maven cannot resolve the androidx AARs: walk their graph through Maven's resolver, taking the
// highest version of each library, unpack the classes into the output directory and link the
// app's and the libraries' resources with aapt into target/app.apk, which Robolectric loads.
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest
import java.util.zip.ZipFile

def system = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession, repos = project.remoteProjectRepositories
def target = project.build.directory, gen = new File(target, 'gen'), apk = new File(target, 'app.apk')
project.addCompileSourceRoot(gen.path)
if (apk.exists()) return // done before: `mvn clean` redoes it after a change of the resources

def best = [:], seen = [] as Set
def todo = ['androidx.compose.material3:material3:1.5.0', 'androidx.compose.ui:ui-tooling-preview:1.12.0',
            'androidx.compose.ui:ui-test-junit4:1.12.0', 'androidx.activity:activity-compose:1.12.4',
            'androidx.activity:activity-ktx:1.12.4', 'androidx.lifecycle:lifecycle-viewmodel-savedstate:2.10.0',
            'org.jetbrains.kotlin:kotlin-stdlib-jdk8:2.2.21', 'androidx.test:monitor:1.8.0']
while (todo) {
    def coords = todo.remove(0)
    def (group, name, version) = coords.split(':')
    def known = best["$group:$name"]
    if (!seen.add(coords) || known && new ComparableVersion(known) >= new ComparableVersion(version)) continue
    try {
        system.readArtifactDescriptor(repoSession, new ArtifactDescriptorRequest(new DefaultArtifact(coords), repos, null))
              .dependencies.findAll { it.scope in ['', 'compile', 'runtime'] && !it.optional }.each {
            todo << "$it.artifact.groupId:$it.artifact.artifactId:" + it.artifact.version.replaceAll(/[\[\]()]/, '').split(',')[0]
        }
        best["$group:$name"] = version
    } catch (Exception ignored) {
        // an older version that the registry no longer serves: a newer one stands in for it
    }
}

def classes = new File(project.build.outputDirectory), resDirs = [], packages = [] as LinkedHashSet
def unpack = { ZipFile zip ->
    zip.entries().findAll { !it.directory && !it.name.endsWith('module-info.class') }.each {
        def file = new File(classes, it.name)
        file.parentFile.mkdirs()
        if (it.name.startsWith('META-INF/services/')) file << zip.getInputStream(it) else file.bytes = zip.getInputStream(it).bytes
    }
}
best.findAll { ga, v -> !best["$ga-android"] && !best["$ga-jvm"] }.each { ga, version ->
    def (group, name) = ga.split(':')
    def file = ['aar', 'jar'].findResult {
        try { system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(group, name, it, version), repos, null)).artifact.file }
        catch (Exception ignored) { null }
    }
    if (!file) return
    def zip = new ZipFile(file)
    if (file.name.endsWith('.jar')) return unpack(zip)
    zip.entries().findAll { it.name ==~ /classes\.jar|libs\/.*\.jar/ }.each {
        def jar = File.createTempFile('classes', '.jar')
        jar.bytes = zip.getInputStream(it).bytes
        unpack(new ZipFile(jar))
    }
    packages << (zip.getInputStream(zip.getEntry('AndroidManifest.xml')).text =~ /package="([^"]+)"/)[0][1]
    def res = new File(target, "aar-res/$group/$name")
    // aapt v1 links against API 29: drop what needs a newer platform and write ids its way
    zip.entries().findAll { it.name.startsWith('res/') && !it.directory && !(it.name =~ /-v(3[1-9]|[4-9]\d)\//) }.each {
        def out = new File(res, it.name.substring(4))
        out.parentFile.mkdirs()
        if (!it.name.endsWith('.xml')) out.bytes = zip.getInputStream(it).bytes
        else out.text = zip.getInputStream(it).getText('UTF-8').replace('<attr name="android:lStar"/>', '')
                              .replace('<id name=', '<item type="id" name=')
    }
    if (res.exists()) resDirs << res
}

gen.mkdirs()
def aapt = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-I', '/usr/share/android-framework-res/framework-res.apk',
            '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res', *resDirs.collectMany { ['-S', it.path] },
            '-F', apk.path, '-J', gen.path, '--custom-package', packages[0], '--extra-packages', packages.join(':')]
def process = aapt.execute(null, project.basedir)
process.consumeProcessOutput(System.out, System.err)
assert process.waitFor() == 0 : 'aapt failed'
